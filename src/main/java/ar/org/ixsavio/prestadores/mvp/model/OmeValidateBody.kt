/*
 * Immutable value pairing a required MedicOrderBE with nullable affiliate, token and credential
 * strings.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class OmeValidateBody(
        val numeroAfiliado: String?,
        val token: String?,
        val seguridad: String?,
        val credencial: String?,
        val hash: String?,
        val version: String?,
        val mdc: String?,
        val orden: MedicOrderBE
)
