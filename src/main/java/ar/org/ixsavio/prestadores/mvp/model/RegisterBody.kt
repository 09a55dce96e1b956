/*
 * Registration data: every field is non-null, so all must be given.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class RegisterBody(
        val email: String,
        val password: String,
        val password_confirmation: String,
        val cuit: String,
        val tipoServicioId: Int,
        val matricula: String
)
