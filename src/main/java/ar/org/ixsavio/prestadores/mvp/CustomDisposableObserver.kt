/*
 * Observer the presenters subscribe with: an HTTP error goes to onErrorCode with its status code
 * and raw error body, a network failure to onNoInternetConnection and anything else to
 * onObserverError. Completion needs no handling.
 */
package ar.org.ixsavio.prestadores.mvp

import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.io.IOException

abstract class CustomDisposableObserver<T> : DisposableObserver<T>() {

    abstract fun onErrorCode(code: Int, message: String)

    abstract fun onNoInternetConnection()

    abstract fun onObserverError(e: Throwable)

    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> onErrorCode(e.code(), e.response()?.errorBody()?.string() ?: "")
            is IOException -> onNoInternetConnection()
            else -> onObserverError(e)
        }
    }

    override fun onComplete() {
    }
}
