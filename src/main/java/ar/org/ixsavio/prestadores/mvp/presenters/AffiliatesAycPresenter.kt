/*
 * Loads affiliate data for an AffiliatesAycView through the Ayc calls of VisitorsService. One
 * method fetches the recent affiliates for a cuit, and the other sends a lookup body and gets back
 * a single affiliate. Both show progress, run the request on the IO scheduler and deliver the
 * outcome on the Android main thread. Then they hide progress and pass the result, or the kind of
 * failure, to the view. Requests are held in the composite that attachMvpView creates, so
 * detaching disposes any request still in flight.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.CompanyData
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.AffiliateBody
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesAycView
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AffiliatesAycPresenter : BasePresenter<AffiliatesAycView>() {
    fun getRecentAffiliates(cuit: String) {
        mvpView?.showProgressView()
        // If compositeSubscription is null, Kotlin's safe call skips evaluating the argument, so
        // before attachMvpView no request is even built or subscribed.
        compositeSubscription?.add(
                VisitorsService.getRecentAffiliatesAyc(cuit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<List<Affiliate>>() {
                            // Every callback hides progress before notifying the view, so the
                            // indicator is cleared on whichever path ends the request. Each call
                            // goes through mvpView?, so it does nothing once the view is detached.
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

                            // The list is handed to the view exactly as received, with no
                            // filtering or sorting here.
                            override fun onNext(t: List<Affiliate>) {
                                mvpView?.hideProgressView()
                                mvpView?.onAffiliatesReceived(t)
                            }
                        })
        )
    }

    fun getAffiliate(phone: String?, afiliado: String?, token: String?, credential: String?, securityCode: String?, dni: String?) {
        mvpView?.showProgressView()
        // The company cuit, sap and ugl come from StorageUtils through the view's context. If the
        // view or context is missing, or the lookup yields null, a CompanyData of three empty
        // strings is used so the body can still be built.
        val companyData = mvpView?.mvpContext?.let { context -> StorageUtils.getCompanyData(context) }
                ?: CompanyData("", "", "")
        // AffiliateBody is filled by position, and its order differs from this method's
        // parameters: dni goes second, right after phone, and the three company fields come last.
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
                VisitorsService.getAffiliateAyc(body)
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

                            // Only this success path hands the view an affiliate, through
                            // onNewAffiliate rather than the list callback.
                            override fun onNext(t: Affiliate) {
                                mvpView?.hideProgressView()
                                mvpView?.onNewAffiliate(t)
                            }
                        })
        )
    }

}
