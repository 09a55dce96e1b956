/*
 * Login input bundling four non-null strings; data-class equality compares all four.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class LoginCredentials(
        val usuario: String,
        val email: String,
        val password: String,
        val uuid: String
)
