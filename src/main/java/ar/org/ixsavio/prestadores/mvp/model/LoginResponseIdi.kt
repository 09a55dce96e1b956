/*
 * Login result pairing access_token and token_type strings with a UserIdi user.
 */
package ar.org.ixsavio.prestadores.mvp.model

import ar.org.ixsavio.prestadores.model.UserIdi

data class LoginResponseIdi(
        val access_token: String,
        val token_type: String,
        val user: UserIdi
)
