/*
 * Login result pairing access_token and token_type strings with a UserAyC user.
 */
package ar.org.ixsavio.prestadores.mvp.model

import ar.org.ixsavio.prestadores.model.UserAyC

data class LoginResponseAyc(
        val access_token: String,
        val token_type: String,
        val user: UserAyC
)
