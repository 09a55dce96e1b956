/*
 * Identity check data: dni, sexo and numeroTramite, all required strings.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class ValidateUserBody(
        val dni: String,
        val sexo: String,
        val numeroTramite: String
)
