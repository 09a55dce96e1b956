/*
 * Moshi-decoded login result whose generated adapter requires access_token, token_type and a
 * UserOme user.
 */
package ar.org.ixsavio.prestadores.mvp.model

import ar.org.ixsavio.prestadores.model.UserOme
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseOme(
    val access_token: String,
    val token_type: String,
    val user: UserOme
)
