/*
 * Service entry whose JSON adapter Moshi generates at build time from these four properties.
 */
package ar.org.ixsavio.prestadores.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Service(val id: Int, val descripcion: String, val servicio: String, val matriculaRequerida: Boolean)
