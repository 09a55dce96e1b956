/*
 * Immutable affiliate data holder: the first six fields accept null, but cuit, sap and ugl never
 * do.
 */
package ar.org.ixsavio.prestadores.mvp.model

data class AffiliateBody(
        val celular: String?,
        val dni: String?,
        val numeroAfiliado: String?,
        val token: String?,
        val credencial: String?,
        val seguridad: String?,
        val cuit: String,
        val sap: String,
        val ugl: String
)
