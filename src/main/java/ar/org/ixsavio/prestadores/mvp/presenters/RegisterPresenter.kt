/*
 * Registers a provider account and loads the service list used during registration, both through
 * VisitorsService, running each request on an IO thread and delivering its callbacks on the
 * Android main thread. Each call shows the progress view first, and every callback of its
 * CustomDisposableObserver hides it before reporting to the view. Subscriptions go into
 * compositeSubscription from BasePresenter. When that is null, the Kotlin safe call skips
 * evaluating its argument, so no request is made at all.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.mvp.VisitorsService
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.model.RegisterBody
import ar.org.ixsavio.prestadores.mvp.views.RegisterView
import ar.org.ixsavio.prestadores.utils.StorageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterPresenter : BasePresenter<RegisterView>() {

    fun getServices() {
        mvpView?.showProgressView()
        compositeSubscription?.add(
            VisitorsService.getServices().subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    CustomDisposableObserver<List<Service>>() {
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

                    override fun onNext(t: List<Service>) {
                        mvpView?.hideProgressView()
                        // The received list goes to the view unchanged, with no filtering or
                        // mapping.
                        mvpView?.onServicesReceived(t)
                    }
                })
        )
    }

    /**
     * Maps the form fields onto RegisterBody: number becomes matricula, typeCompany tipoServicioId,
     * and pass fills both password and password_confirmation. Because the body always carries
     * identical values in those two fields, any confirmation check has to be done by the caller.
     */
    fun registerUser(email: String, pass: String, number : String, cuit : String, typeCompany : Int) {
        mvpView?.showProgressView()
        val body = RegisterBody(
            email = email,
            password = pass,
            password_confirmation = pass,
            cuit = cuit,
            tipoServicioId = typeCompany,
            matricula = number
        )
        // The !! needs an attached view. If mvpView is null, this throws before any request is
        // sent, and the earlier showProgressView call has already been skipped.
        val system = StorageUtils.getSystem(mvpView?.getMvpContext()!!)

        compositeSubscription?.add(
            VisitorsService.register(body, system).subscribeOn(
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

                    // The ApiError payload is ignored, so any emission counts as a successful
                    // registration.
                    override fun onNext(t: ApiError) {
                        mvpView?.hideProgressView()
                        mvpView?.onUserRegistered()
                    }
                })
        )
    }
}
