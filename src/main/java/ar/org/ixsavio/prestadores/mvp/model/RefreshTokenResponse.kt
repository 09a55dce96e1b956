/*
 * Refreshed access token and type, read by Moshi's generated JSON adapter.
 */
package ar.org.ixsavio.prestadores.mvp.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenResponse (
        val access_token: String,
        val token_type: String
)
