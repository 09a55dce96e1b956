/*
 * Contract for presenters that are given a view, then later released.
 */
package ar.org.ixsavio.prestadores.mvp.presenters

interface Presenter<in MvpView> {

    fun attachMvpView(mvpView: MvpView)

    fun detachMvpView()
}
