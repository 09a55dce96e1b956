/*
 * Holds one user record and the list of companies linked to it, decoded from JSON by a
 * Moshi-generated adapter.
 */
package ar.org.ixsavio.prestadores.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAyC(val id: Int, val nombre: String, val email: String, val tipoServicioId: Int,
                   val matricula: String, val dni: String, val verificado: Boolean, val uuid: String,
                   val prestadoras: List<Company>)
