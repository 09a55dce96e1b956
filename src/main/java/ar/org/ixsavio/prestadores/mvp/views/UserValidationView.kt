/*
 * Adds one callback, with no arguments, that signals the user was validated.
 */
package ar.org.ixsavio.prestadores.mvp.views

interface UserValidationView : BaseView{
    fun onUserValidated()
}
