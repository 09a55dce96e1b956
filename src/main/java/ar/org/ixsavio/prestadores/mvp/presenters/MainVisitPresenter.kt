/*
 * Asks one of two backends for the visit currently in progress and hands its visita field to the
 * view. Both methods run the request on the io scheduler, observe on the main thread and register
 * the subscription in compositeSubscription; no progress view is shown. Only success reaches the
 * view: every failure callback is empty, so on error the view simply gets no call.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.CurrentVisitResponse
import ar.org.ixsavio.prestadores.mvp.views.MainVisitView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainVisitPresenter : BasePresenter<MainVisitView>() {

    /**
     * Does nothing when compositeSubscription is null.
     */
    fun getCurrentVisitIdi() {

        if(compositeSubscription != null)
            compositeSubscription?.add(VisitorsService.getCurrentVisitIdi()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : CustomDisposableObserver<CurrentVisitResponse>() {
                        // Connectivity, generic and code errors are all swallowed here.
                        override fun onNoInternetConnection() {
                        }

                        override fun onObserverError(e: Throwable) {
                        }

                        override fun onErrorCode(code: Int, message: String) {
                        }

                        // Only visita is passed on; the rest of CurrentVisitResponse is dropped.
                        override fun onNext(currentVisitResponse: CurrentVisitResponse) {
                            mvpView?.onCurrentVisit(currentVisitResponse.visita)
                        }
                    }))
    }

    fun getCurrentVisitAyc() {

        if(compositeSubscription != null)
            // Same flow against the Ayc endpoint; it shares CurrentVisitResponse, so both methods
            // feed the same onCurrentVisit.
            compositeSubscription?.add(VisitorsService.getCurrentVisitAyc()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : CustomDisposableObserver<CurrentVisitResponse>() {
                        override fun onNoInternetConnection() {
                        }

                        override fun onObserverError(e: Throwable) {
                        }

                        override fun onErrorCode(code: Int, message: String) {
                        }

                        override fun onNext(currentVisitResponse: CurrentVisitResponse) {
                            mvpView?.onCurrentVisit(currentVisitResponse.visita)
                        }
                    }))
    }

}
