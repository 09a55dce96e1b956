/*
 * Does the same work as the Ayc presenter, but for an AffiliatesIdiView and the Idi endpoints of
 * VisitorsService. It fetches recent affiliates by cuit or resolves one affiliate from a body that
 * combines user input with the stored company data. Each request shows progress, works on the IO
 * scheduler and then returns to the main thread. There it hides progress and forwards a result, a
 * connectivity failure, an error code or a generic error to the view. The view must be attached
 * first, because the subscriptions are collected in the composite owned by BasePresenter.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.CompanyData
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.AffiliateBody
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesIdiView
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AffiliatesIdiPresenter : BasePresenter<AffiliatesIdiView>() {
    fun getRecentAffiliates(cuit: String) {
        mvpView?.showProgressView()
        // Kotlin's safe call does not evaluate the request when the composite is null, which is
        // the state before attach and after detach.
        compositeSubscription?.add(
                VisitorsService.getRecentAffiliatesIdi(cuit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<List<Affiliate>>() {
                            // Each outcome first hides the progress indicator shown above, then
                            // forwards to the view. mvpView? turns both calls into no-ops after
                            // detachMvpView.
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
                                // The server's code and message reach the view untouched, so the
                                // view decides how to present them.
                                mvpView?.onErrorCode(code, message)
                            }

                            override fun onNext(t: List<Affiliate>) {
                                mvpView?.hideProgressView()
                                mvpView?.onAffiliatesReceived(t)
                            }
                        })
        )
    }

    fun getAffiliate(phone: String?, afiliado: String?, token: String?, credential: String?, securityCode: String?, dni: String?) {
        mvpView?.showProgressView()
        // If there is no attached view, no context, or the stored lookup gives null, company
        // fields fall back to empty strings rather than stopping the request.
        val companyData = mvpView?.mvpContext?.let { context -> StorageUtils.getCompanyData(context) }
                ?: CompanyData("", "", "")
        // The constructor takes its arguments by position: phone, dni, afiliado, token,
        // credential, securityCode, then cuit, sap and ugl. Reordering the parameters above does
        // not change this order.
        val body = AffiliateBody(
                phone,
                dni,
                afiliado,
                token,
                credential,
                securityCode,
                companyData.cuit,
                companyData.sap,
                companyData.ugl
        )
        compositeSubscription?.add(
                VisitorsService.getAffiliateIdi(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<Affiliate>() {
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

                            // A single affiliate goes to onNewAffiliate, while the recent list
                            // uses onAffiliatesReceived.
                            override fun onNext(t: Affiliate) {
                                mvpView?.hideProgressView()
                                mvpView?.onNewAffiliate(t)
                            }
                        })
        )
    }

}
