/*
 * Loads the AyC user and the service list through VisitorsService, and adds or removes a company
 * by cuit, passing each outcome to a HomeAycView. Every request works on the io scheduler,
 * delivers on the Android main thread and is added to the inherited compositeSubscription. User
 * and service results are saved with StorageUtils through the view's mvpContext. The methods share
 * no state of their own and can run in any order. getUser and getServices ignore failures, while
 * the other three report each failure kind to the view after hiding progress.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.HomeAycView
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each method builds its own anonymous CustomDisposableObserver, so failure handling differs per
 * call rather than being shared.
 */
class HomeAycPresenter : BasePresenter<HomeAycView>() {

    /**
     * Quiet fetch with no progress view: a failure leaves the view unchanged and with no notice.
     */
    fun getUser() {
        compositeSubscription?.add(VisitorsService.getUserAyc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<UserAyC>() {
                    // The three empty overrides mean no-connection, error-code and other failures
                    // are dropped here.
                    override fun onObserverError(e: Throwable) {
                    }

                    override fun onErrorCode(code: Int, message: String) {
                    }

                    override fun onNoInternetConnection() {
                    }

                    // The user is stored before onUserReceived runs, so storage already holds it
                    // when the view reacts. If the view or its mvpContext is null, the storage
                    // step is skipped, and with no view the callback is skipped too.
                    override fun onNext(t: UserAyC) {
                        mvpView?.mvpContext?.let { StorageUtils.setUser(t, it) }
                        mvpView?.onUserReceived(t)
                    }
                }))
    }

    /**
     * Same request as getUser, but visible to the user: the progress view is hidden on every
     * outcome, though this method never shows it.
     */
    fun getUserData() {
        compositeSubscription?.add(VisitorsService.getUserAyc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : CustomDisposableObserver<UserAyC>() {
                    // Each failure branch hides progress first, then calls a view method that
                    // matches the failure kind.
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

                    // Success runs in three steps: hide progress, store the user, then call
                    // onUserDataReceived. This is the view callback getUser does not use.
                    override fun onNext(t: UserAyC) {
                        mvpView?.hideProgressView()
                        mvpView?.mvpContext?.let { StorageUtils.setUser(t, it) }
                        mvpView?.onUserDataReceived(t)
                    }
                }))
    }

    /**
     * Only caches the service list. The view is never called, on success or on failure.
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

                    // A missing view or context means the list is simply not saved.
                    override fun onNext(t: List<Service>) {
                        mvpView?.mvpContext?.let { StorageUtils.setServices(it, t) }
                    }
                })
        )
    }

    /**
     * Shows progress before subscribing, so the failure branches below are what take it down
     * again.
     */
    fun addCompany(cuit: String) {
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.addCompanyAyc(cuit)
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

                    // The returned ApiError is not inspected. Any emission counts as success and
                    // only onCompaniesEdited is called, so the progress view is not hidden by this
                    // branch.
                    override fun onNext(t: ApiError) {
                        mvpView?.onCompaniesEdited()
                    }
                }))
    }

    /**
     * Mirrors addCompany against removeCompanyAyc, with the same progress and failure handling.
     */
    fun removeCompany(cuit: String) {
        mvpView?.showProgressView()
        compositeSubscription?.add(VisitorsService.removeCompanyAyc(cuit)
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

                    // Success is reported with the same onCompaniesEdited call as addCompany, so
                    // the view cannot tell an add from a removal.
                    override fun onNext(t: ApiError) {
                        mvpView?.onCompaniesEdited()
                    }
                }))
    }
}
