/*
 * Moshi-decoded error with title, message and reason, all required non-null strings.
 */
package ar.org.ixsavio.prestadores.mvp.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
    val title: String,
    val message: String,
    val reason: String
)
