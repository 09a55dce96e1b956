/*
 * Holds one user record and its linked companies, with the same fields as UserAyC, decoded from
 * JSON by a Moshi-generated adapter.
 */
package ar.org.ixsavio.prestadores.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserIdi(val id: Int, val nombre: String, val email: String, val tipoServicioId: Int,
                   val matricula: String, val dni: String, val verificado: Boolean, val uuid: String,
                   val prestadoras: List<Company>)
