/*
 * Starts and finishes a VisitIdi visit through VisitorsService and reports the outcome to a
 * VisitIdiView. Each method shows progress, subscribes on the RxJava IO scheduler and observes on
 * the Android main thread, so the view is only touched from the UI thread. Every handler hides
 * progress first and then forwards either the emitted VisitIdi, the code and message, or the kind
 * of failure. Subscriptions go into compositeSubscription. Every view call is skipped while
 * mvpView is null.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.views.VisitIdiView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VisitIdiPresenter : BasePresenter<VisitIdiView>() {

    fun startVisit(visitIdi: VisitIdi){
        mvpView?.showProgressView()
        // If compositeSubscription is null, the safe call skips evaluating its argument, so
        // startVisitIdi is never called or subscribed.
        compositeSubscription?.add(VisitorsService.startVisitIdi(visitIdi).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith( object : CustomDisposableObserver<VisitIdi>(){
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

                    override fun onNext(t: VisitIdi) {
                        mvpView?.hideProgressView()
                        mvpView?.onVisitStarted(t)
                    }

                }))
    }

    /**
     * Identifies the visit by its Int id alone. onNext passes the VisitIdi returned by
     * finishVisitIdi to onVisitFinished.
     */
    fun finishVisit(visitId: Int){
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.finishVisitIdi(visitId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : CustomDisposableObserver<VisitIdi>(){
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

                    override fun onNext(t: VisitIdi) {
                        mvpView?.hideProgressView()
                        mvpView?.onVisitFinished(t)
                    }

                }))
    }
}
