/*
 * Moshi-parsed response wrapping one required Int, visita, which has no default.
 */
package ar.org.ixsavio.prestadores.mvp.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentVisitResponse(
    val visita: Int
)
