/*
 * Keeps the attached view and a CompositeDisposable for subclass requests. Attaching creates a new
 * composite, and detaching drops the view and clears the composite, which disposes any pending
 * work.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

import android.content.Context
import ar.org.ixsavio.prestadores.mvp.views.BaseView

import io.reactivex.disposables.CompositeDisposable

/**
 * The view's context read as a property, the form the presenters use.
 */
val BaseView.mvpContext: Context? get() = getMvpContext()

abstract class BasePresenter<T : BaseView> : Presenter<T> {
    protected var compositeSubscription: CompositeDisposable? = null
    protected var mvpView: T? = null

    override fun attachMvpView(view: T) {
        this.mvpView = view
        compositeSubscription = CompositeDisposable()
    }

    override fun detachMvpView() {
        mvpView = null
        compositeSubscription?.clear()
    }

}
