/*
 * Login screen callbacks for a successful login, or for moving to sign-up or forgot password.
 */
package ar.org.ixsavio.prestadores.interfaces

interface LoginListener {

    fun onLoggedIn()

    fun goToSignUp()

    fun goToForgotPassword()
}
