/*
 * Sends a password-recovery request and reports the outcome to a RecoverPassView. The call runs on
 * the io scheduler, is observed on the main thread and is kept in compositeSubscription. Progress
 * is shown first and hidden on every outcome.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.RecoverPassView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecoverPassPresenter : BasePresenter<RecoverPassView>() {

    /**
     * code and password may be null; forceRenew defaults to false and is echoed back to the view
     * on success.
     */
    fun recoverPass(email: String, code: String?, password: String?, forceRenew: Boolean = false) {
        mvpView?.showProgressView()
        if(compositeSubscription != null)
            // Requires an attached view with a non-null mvpContext, because !! throws a
            // NullPointerException before any request is built.
            compositeSubscription?.add(VisitorsService.recoverPass(email, code, password, mvpView?.mvpContext!!, forceRenew)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : CustomDisposableObserver<ApiError>() {
                        override fun onNoInternetConnection() {
                            mvpView?.hideProgressView()
                            mvpView?.onNoInternetConnection()
                        }

                        override fun onObserverError(e: Throwable) {
                            mvpView?.hideProgressView()
                            mvpView?.onGenericError()
                        }

                        override fun onErrorCode(code: Int, message: String) {
                            mvpView?.hideProgressView()
                            mvpView?.onErrorCode(code, message)
                        }

                        // The success payload is an ApiError whose title and message are shown as
                        // the result.
                        override fun onNext(apiError: ApiError) {
                            mvpView?.hideProgressView()
                            mvpView?.onSuccessAction(apiError.title, apiError.message, forceRenew)
                        }

                    }))
    }

}
