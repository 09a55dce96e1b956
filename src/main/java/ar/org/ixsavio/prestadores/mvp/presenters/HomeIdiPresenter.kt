/*
 * Does for the Idi user what the matching AyC presenter does, calling getUserIdi, addCompanyIdi
 * and removeCompanyIdi, and reports to a HomeIdiView. Each call subscribes on the io scheduler,
 * observes on the main thread and is added to compositeSubscription. A fetched UserIdi or service
 * list is written through StorageUtils using the view's mvpContext before any view callback.
 * getServices is identical to the AyC version, so both presenters cache the same list. getUser and
 * getServices fail silently, and the rest hide progress and forward the failure.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.model.UserIdi
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.HomeIdiView
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every request is independent and owns its observer. No field is kept between calls beyond what
 * BasePresenter provides.
 */
class HomeIdiPresenter : BasePresenter<HomeIdiView>() {

    /**
     * Background user refresh: no progress handling, and the view hears only about success.
     */
    fun getUser() {
        compositeSubscription?.add(VisitorsService.getUserIdi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<UserIdi>() {
                    // Empty handlers: an error, an error code or a lost connection produces no
                    // callback at all.
                    override fun onObserverError(e: Throwable) {
                    }

                    override fun onErrorCode(code: Int, message: String) {
                    }

                    override fun onNoInternetConnection() {
                    }

                    // Saving comes first, so onUserReceived observes the stored UserIdi. Both
                    // steps are skipped when mvpView is null.
                    override fun onNext(t: UserIdi) {
                        mvpView?.mvpContext?.let { StorageUtils.setUser(t, it) }
                        mvpView?.onUserReceived(t)
                    }
                }))
    }

    /**
     * Hides progress in all four outcomes but never shows it itself.
     */
    fun getUserData() {
        compositeSubscription?.add(VisitorsService.getUserIdi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<UserIdi>() {
                    // A missing connection goes to onNoInternetConnection, unlike getUser, which
                    // drops it.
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

                    // Progress is hidden before the user is stored and handed to
                    // onUserDataReceived.
                    override fun onNext(t: UserIdi) {
                        mvpView?.hideProgressView()
                        mvpView?.mvpContext?.let { StorageUtils.setUser(t, it) }
                        mvpView?.onUserDataReceived(t)
                    }
                }))
    }

    /**
     * Fills the service cache only, and every failure branch is empty.
     */
    fun getServices() {
        compositeSubscription?.add(VisitorsService.getServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<List<Service>>() {
                    override fun onNoInternetConnection() {
                    }

                    override fun onObserverError(e: Throwable) {

                    }

                    override fun onErrorCode(code: Int, message: String) {

                    }

                    // Saving needs both the view and its mvpContext; without them the fetched list
                    // is discarded.
                    override fun onNext(t: List<Service>) {
                        mvpView?.mvpContext?.let { StorageUtils.setServices(it, t) }
                    }
                })
        )
    }

    /**
     * Progress appears immediately, before the network call starts.
     */
    fun addCompany(cuit: String) {
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.addCompanyIdi(cuit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<ApiError>() {
                    override fun onNoInternetConnection() {
                        mvpView?.hideProgressView()
                        mvpView?.onNoInternetConnection()
                    }

                    // Any failure other than a missing connection or an error code reaches this
                    // branch and becomes onGenericError.
                    override fun onObserverError(e: Throwable) {
                        mvpView?.hideProgressView()
                        mvpView?.onGenericError()
                    }

                    override fun onErrorCode(code: Int, message: String) {
                        mvpView?.hideProgressView()
                        mvpView?.onErrorCode(code, message)
                    }

                    // Success ignores the ApiError payload and only calls onCompaniesEdited,
                    // leaving the progress view as it is.
                    override fun onNext(t: ApiError) {
                        mvpView?.onCompaniesEdited()
                    }
                }))
    }

    /**
     * Same flow as addCompany, but calls removeCompanyIdi.
     */
    fun removeCompany(cuit: String) {
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.removeCompanyIdi(cuit)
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

                    // Uses the shared onCompaniesEdited callback, so the view cannot tell an add
                    // from a removal.
                    override fun onNext(t: ApiError) {
                        mvpView?.onCompaniesEdited()
                    }
                }))
    }
}
