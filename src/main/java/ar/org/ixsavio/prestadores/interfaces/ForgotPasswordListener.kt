/*
 * Steps of a password reset: email, code for that email, new password, or a switch to sign-up.
 */
package ar.org.ixsavio.prestadores.interfaces

interface ForgotPasswordListener {

    fun onEmailEnter(email: String)

    fun onCodeEnter(email: String, code: String)

    fun onNewPasswordEnter()

    fun goToSignUp(email: String)
}
