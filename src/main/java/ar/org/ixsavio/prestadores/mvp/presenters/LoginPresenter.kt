/*
 * Signs a user in against one of three backends picked by a system string, and on success saves
 * the returned access token and user with StorageUtils before telling the view. Each branch builds
 * the same pipeline. The VisitorsService call subscribes on the io scheduler and delivers on the
 * Android main thread. Its subscription is added to compositeSubscription from BasePresenter, so
 * it lives and is disposed with the presenter. Every callback reaches the view through mvpView
 * with safe calls, so when mvpView is null the callbacks do nothing. The progress view is shown
 * before the request and hidden on each error path.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.LoginCredentials
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseAyc
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseIdi
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseOme
import ar.org.ixsavio.prestadores.mvp.views.LoginView
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * Only the exact, case-sensitive strings "ome" and "idi" pick their own endpoints; any other
     * value, including "OME" or an empty string, falls through to loginAyc.
     */
    fun login(loginCredentials: LoginCredentials, system: String) {
        if(mvpView != null)
            mvpView?.showProgressView()

        if(system == Constants.OME) {

            // When compositeSubscription is null no request is sent and no callback ever runs.
            if(compositeSubscription != null)
                // The response type differs per system, so each branch needs its own observer even
                // though the handling is the same.
                compositeSubscription?.add(VisitorsService.loginOme(loginCredentials)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<LoginResponseOme>() {
                            // Lack of connectivity is reported through its own view callback,
                            // separate from other failures.
                            override fun onNoInternetConnection() {
                                mvpView?.hideProgressView()
                                mvpView?.onNoInternetConnection()
                            }

                            // Any other Throwable becomes a generic error; the exception itself is
                            // not passed on to the view.
                            override fun onObserverError(e: Throwable) {
                                mvpView?.hideProgressView()
                                mvpView?.onGenericError()
                            }

                            // The error code and message from the server are forwarded unchanged.
                            override fun onErrorCode(code: Int, message: String) {
                                mvpView?.hideProgressView()
                                mvpView?.onErrorCode(code, message)
                            }

                            // Token and user are written before onLoginSuccess, so the view finds
                            // them already stored; if mvpView or its mvpContext is null, nothing
                            // is stored and no success is reported.
                            override fun onNext(loginResponse: LoginResponseOme) {
                                mvpView?.mvpContext?.let{
                                    StorageUtils.setAccessToken(loginResponse.access_token, it)
                                    StorageUtils.setUser(loginResponse.user, it)
                                    mvpView?.onLoginSuccess()
                                }
                            }
                        }))
        }
        else if(system == Constants.IDI) {

            if(compositeSubscription != null)
                // Same pipeline as the ome branch, typed to LoginResponseIdi.
                compositeSubscription?.add(VisitorsService.loginIdi(loginCredentials)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<LoginResponseIdi>() {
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

                            override fun onNext(loginResponse: LoginResponseIdi) {
                                mvpView?.mvpContext?.let{
                                    StorageUtils.setAccessToken(loginResponse.access_token, it)
                                    StorageUtils.setUser(loginResponse.user, it)
                                    mvpView?.onLoginSuccess()
                                }
                            }
                        }))

        } else {
            if(compositeSubscription != null)
                // Reached for every system value other than "ome" and "idi"; same handling, typed
                // to LoginResponseAyc.
                compositeSubscription?.add(VisitorsService.loginAyc(loginCredentials)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : CustomDisposableObserver<LoginResponseAyc>() {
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

                            override fun onNext(loginResponse: LoginResponseAyc) {
                                mvpView?.mvpContext?.let{
                                    StorageUtils.setAccessToken(loginResponse.access_token, it)
                                    StorageUtils.setUser(loginResponse.user, it)
                                    mvpView?.onLoginSuccess()
                                }
                            }
                        }))

        }
    }

}
