/*
 * Adds a single login-success callback to BaseView's progress and error hooks.
 */
package ar.org.ixsavio.prestadores.mvp.views

interface LoginView : BaseView{
    fun onLoginSuccess()
}
