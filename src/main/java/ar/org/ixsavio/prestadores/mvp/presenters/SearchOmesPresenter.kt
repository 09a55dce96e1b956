/*
 * Searches the medical orders for an affiliate number and turns the backend MedicOrderBE records
 * into MedicOrder items for the list view. Orders with two specific practice codes are dropped
 * along the way. A single searching flag stops a second request from starting while one is
 * pending. The flag is set before subscribing and cleared in each terminal callback of the
 * observer. Network work runs on an IO thread, and the callbacks run on the Android main thread.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.MedicOrderBE
import ar.org.ixsavio.prestadores.mvp.views.SearchOmeListView

import ar.org.ixsavio.prestadores.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchOmesPresenter : BasePresenter<SearchOmeListView>() {
    /**
     * Stays true from the start of a search until its success or error callback runs. While it is
     * true, further searchOmes calls return without doing anything, so a repeated request is
     * dropped rather than queued.
     */
    private var searching = false
    fun searchOmes(affiliateNumber: String) {
        if (!searching) {
            searching = true
            mvpView?.showProgressView()
            compositeSubscription?.add(
                VisitorsService.searchOmes(affiliateNumber).subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        CustomDisposableObserver<List<MedicOrderBE>>() {
                        override fun onNoInternetConnection() {
                            mvpView?.hideProgressView()
                            mvpView?.onNoInternetConnection()
                            try {
                                searching = false
                            } catch (e: java.lang.Exception) {
                            }
                        }

                        override fun onObserverError(e: Throwable) {
                            mvpView?.hideProgressView()
                            mvpView?.onGenericError()
                            try {
                                searching = false
                            } catch (e: java.lang.Exception) {
                            }
                        }

                        override fun onErrorCode(code: Int, message: String) {
                            mvpView?.hideProgressView()
                            mvpView?.onErrorCode(code, message)
                            try {
                                searching = false
                            } catch (e: java.lang.Exception) {
                            }
                        }

                        // The flag is cleared before the list is built, so a new search may start
                        // as soon as results arrive.
                        override fun onNext(t: List<MedicOrderBE>) {
                            try {
                                searching = false
                            } catch (e: java.lang.Exception) {
                            }
                            mvpView?.hideProgressView()

                            val list = mutableListOf<MedicOrder>()
                            t.forEach {
                                // A missing affiliate name is shown as "-".
                                val affiliateName: String = it.afiliado_nombre ?: "-"

                                // Orders whose codigo_practica is 888270 or 888271 are excluded,
                                // and all others are kept in backend order. For example, two
                                // orders with codes 888270 and 123, where the second has a null
                                // afiliado_nombre, yield one MedicOrder with affiliateName "-".
                                if (!(it.codigo_practica.equals(Constants.ANTIGENOS_1) || it.codigo_practica.equals(
                                        Constants.ANTIGENOS_2
                                    ))
                                )
                                    list.add(
                                        MedicOrder(
                                            id = it.id,
                                            practica = it.practica,
                                            affiliateName = affiliateName,
                                            date = it.fecha_turno,
                                            orderNumber = it.numero,
                                            affiliateNumber = it.afiliado_numero
                                        )
                                    )
                            }

                            // The list is passed to the view even when it is empty, including when
                            // every order was filtered out.
                            mvpView?.onOmesReceived(list)
                        }
                    })
            )
        }
    }
}
