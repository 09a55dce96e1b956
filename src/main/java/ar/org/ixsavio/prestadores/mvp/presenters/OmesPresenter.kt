/*
 * Loads the medical orders list from VisitorsService, drops two practice codes and maps the rest
 * to MedicOrder objects for the view. The request runs on the io scheduler, results come back on
 * the main thread, and the subscription is held in compositeSubscription. The progress view is
 * shown first and hidden on every outcome, success included.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.MedicOrderBE
import ar.org.ixsavio.prestadores.mvp.views.OmeListView
import ar.org.ixsavio.prestadores.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OmesPresenter : BasePresenter<OmeListView>() {

    fun getOmes() {
        mvpView?.showProgressView()

        // With a null compositeSubscription nothing is requested.
        if(compositeSubscription != null)
            compositeSubscription?.add(VisitorsService.getOmes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : CustomDisposableObserver<List<MedicOrderBE>>() {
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

                        override fun onNext(medicOrders: List<MedicOrderBE>) {
                            mvpView?.hideProgressView()
                            // The backend order is kept. Example: codes "123", "888270", "888271"
                            // give a one-element list; an empty input still calls onOmesReceived
                            // with an empty list.
                            val list = ArrayList<MedicOrder>()
                            // Orders with practice codes 888270 and 888271 are left out
                            for (orderBE in medicOrders) {
                                // codigo_practica is compared as a string, so only exact matches
                                // are excluded.
                                if (orderBE.codigo_practica != Constants.ANTIGENOS_1 && orderBE.codigo_practica != Constants.ANTIGENOS_2) {
                                    // Six fields are copied by position, so MedicOrder's
                                    // constructor order must stay id, practica, afiliado_nombre,
                                    // fecha_turno, numero, afiliado_numero.
                                    list.add(MedicOrder(orderBE.id, orderBE.practica, orderBE.afiliado_nombre, orderBE.fecha_turno, orderBE.numero, orderBE.afiliado_numero))
                                }
                            }

                            mvpView?.onOmesReceived(list)
                        }
                    }))

    }

}
