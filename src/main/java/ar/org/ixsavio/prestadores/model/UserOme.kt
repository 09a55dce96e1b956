/*
 * Plain holder for four text fields of a user, with no JSON adapter annotation.
 */
package ar.org.ixsavio.prestadores.model

data class UserOme(val usuarioCup: String, val nombre: String, val apellido: String, val cuil: String)
