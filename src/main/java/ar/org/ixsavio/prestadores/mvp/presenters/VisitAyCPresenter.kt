/*
 * Starts and finishes a VisitAyC visit through VisitorsService and reports the outcome to a
 * VisitAyCView. Each method shows the view's progress indicator, runs the service call on the
 * RxJava IO scheduler and delivers callbacks on the Android main thread, so view updates happen on
 * the UI thread. Every handler hides the progress indicator before reporting, so each path handled
 * here pairs one show with one hide. The subscription is added to compositeSubscription. A null
 * mvpView turns every view call into a no-op.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.views.VisitAyCView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VisitAyCPresenter : BasePresenter<VisitAyCView>() {

    fun startVisit(visitAyc: VisitAyC){
        mvpView?.showProgressView()
        // Because this is a safe call, Kotlin does not evaluate the argument when
        // compositeSubscription is null, so no request is built or subscribed in that case.
        compositeSubscription?.add(VisitorsService.startVisitAyC(visitAyc).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith( object : CustomDisposableObserver<VisitAyC>(){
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

                    override fun onNext(t: VisitAyC) {
                        mvpView?.hideProgressView()
                        mvpView?.onVisitStarted(t)
                    }

                }))
    }

    /**
     * Sends only the visit's id, while startVisit sends a whole VisitAyC. Both pass the view the
     * VisitAyC that the service emits.
     */
    fun finishVisit(visitId: Int){
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.finishVisitAyc(visitId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : CustomDisposableObserver<VisitAyC>(){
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

                    override fun onNext(t: VisitAyC) {
                        mvpView?.hideProgressView()
                        mvpView?.onVisitFinished(t)
                    }

                }))
    }
}
