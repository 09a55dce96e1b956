/*
 * JSON model of an affiliate, with its Moshi adapter generated at build time, shown on header
 * cards with the name as title, the affiliation number as body and id as identifier.
 */
package ar.org.ixsavio.prestadores.model

import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Affiliate(
    val id: Int,
    val nombre: String,
    val numeroAfiliacion: String,
    var celular: String?
) : CardWithHeaderApi {

    override fun getTitle() = nombre

    override fun getBody() = numeroAfiliacion

    override fun getIdentifier() = id
}
