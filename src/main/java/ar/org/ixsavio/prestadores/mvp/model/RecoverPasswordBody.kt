/*
 * Password recovery data: only email is required, forceRenew defaults to false.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class RecoverPasswordBody(
        val email: String,
        val code: String?,
        val password: String?,
        val password_confirmation: String?,
        val forceRenew: Boolean? = false
)
