/*
 * Validates a user by dni, tr and gender, then loads and stores that user's profile from one of
 * two sources chosen by the stored system value. validate sends the check and, on success, chains
 * to getUserDataIdi when that value is "idi" and to getUserDataAyc otherwise. Both of those fetch
 * a user, save it through StorageUtils.setUser and then notify the view. The progress view shown
 * in validate stays visible across the chained request. It is hidden only by the second request's
 * callbacks or by an error in the first.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.model.UserIdi
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.model.ValidateUserBody
import ar.org.ixsavio.prestadores.mvp.views.UserValidationView
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserValidationPresenter : BasePresenter<UserValidationView>() {

    fun validate(dni: String, tr: String, gender: String) {
        mvpView?.showProgressView()
        val body = ValidateUserBody(
            dni = dni,
            sexo = gender,
            numeroTramite = tr
        )
        // The value is read once here and captured by the observer below. The branch in onNext
        // therefore uses the system value as it was when validation started, even if storage
        // changes meanwhile. The !! throws if the view is detached.
        val system = StorageUtils.getSystem(mvpView?.getMvpContext()!!)

        compositeSubscription?.add(
            VisitorsService.validateUser(body, system).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    CustomDisposableObserver<ApiError>() {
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

                    // Unlike the other callbacks, this one does not hide the progress view; the
                    // chosen fetch hides it. For example, a system of "idi" sends the call to
                    // getUserDataIdi, and any other value sends it to getUserDataAyc.
                    override fun onNext(t: ApiError) {
                        if (system == Constants.IDI) {
                            getUserDataIdi()
                        } else {
                            getUserDataAyc()
                        }
                    }
                })
        )
    }

    /**
     * Never shows the progress view itself and relies on validate having done so. Calling it
     * directly only hides a view that was never shown.
     */
    fun getUserDataIdi() {
        compositeSubscription?.add(
            VisitorsService.getUserIdi().subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    CustomDisposableObserver<UserIdi>() {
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

                    override fun onNext(t: UserIdi) {
                        // The user is stored only when the view can supply a context. If
                        // getMvpContext returns null, nothing is saved, but onUserValidated is
                        // still called.
                        mvpView?.getMvpContext()?.let { mvpContext ->
                            StorageUtils.setUser(t, mvpContext)
                        }
                        mvpView?.onUserValidated()
                        mvpView?.hideProgressView()
                    }
                })
        )
    }

    /**
     * Follows the same flow as getUserDataIdi, but fetches and stores a UserAyC.
     */
    fun getUserDataAyc() {
        compositeSubscription?.add(
            VisitorsService.getUserAyc().subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    CustomDisposableObserver<UserAyC>() {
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

                    override fun onNext(t: UserAyC) {
                        mvpView?.getMvpContext()?.let { mvpContext ->
                            StorageUtils.setUser(t, mvpContext)
                        }
                        mvpView?.onUserValidated()
                        mvpView?.hideProgressView()
                    }
                })
        )
    }
}
