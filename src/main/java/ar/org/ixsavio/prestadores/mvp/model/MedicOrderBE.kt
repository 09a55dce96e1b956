/*
 * Moshi-decoded order: an Int id plus six required strings, whose snake_case names serve directly
 * as JSON keys.
 */
package ar.org.ixsavio.prestadores.mvp.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MedicOrderBE(
    val id: Int,
    val practica: String,
    val afiliado_numero: String,
    val fecha_turno: String,
    val numero: String,
    val afiliado_nombre: String,
    val codigo_practica: String
)
