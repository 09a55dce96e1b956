/*
 * Submits validation of a medical order through VisitorsService.validateOme, running the request
 * on an IO thread and reporting on the main thread. The progress view is shown before subscribing
 * and hidden by whichever callback ends the request. That callback then tells the view about
 * success, a connection problem, an error code or a generic error.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.ValidateOmeView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValidateOmePresenter : BasePresenter<ValidateOmeView>() {
    /**
     * All the nullable credentials are forwarded exactly as given, with no checks here.
     */
    fun validateOme(
        order: MedicOrder,
        token: String?,
        credential: String?,
        code: String?,
        hash: String?,
        version: String?,
        mdc: String?
    ) {
        mvpView?.showProgressView()
        compositeSubscription?.add(
            VisitorsService.validateOme(
                order,
                token,
                credential,
                code,
                hash,
                version,
                mdc
            )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    CustomDisposableObserver<ApiError>() {
                    override fun onNoInternetConnection() {
                        mvpView?.hideProgressView()
                        mvpView?.onNoInternetConnection()
                    }

                    override fun onObserverError(e: Throwable) {
                        mvpView?.hideProgressView()
                        mvpView?.onGenericError()
                    }

                    // Inside this callback, code is the Int error code and shadows the validateOme
                    // parameter of the same name.
                    override fun onErrorCode(code: Int, message: String) {
                        mvpView?.hideProgressView()
                        mvpView?.onErrorCode(code, message)
                    }

                    // The ApiError payload is ignored, so any emission counts as a validated
                    // order.
                    override fun onNext(t: ApiError) {
                        mvpView?.hideProgressView()
                        mvpView?.onOmeValidated()
                    }
                })
        )
    }
}
