/*
 * Sign-up callback asking the host to move on to login.
 */
package ar.org.ixsavio.prestadores.interfaces

interface SignUpListener {

    fun onLogin()
}
