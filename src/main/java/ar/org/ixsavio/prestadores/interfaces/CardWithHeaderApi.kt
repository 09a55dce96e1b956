/*
 * Lets header card views show any model through its title, body text and integer identifier.
 */
package ar.org.ixsavio.prestadores.interfaces

interface CardWithHeaderApi {

    fun getTitle(): String

    fun getBody(): String

    fun getIdentifier(): Int
}
