/*
 * Presents a company waiting to be registered as a card through CardWithHeaderApi, with the cuit
 * as title and descripcion as body.
 */
package ar.org.ixsavio.prestadores.model

import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi

class CompanyToRegister(
    val cuit: String,
    val tipoServicioId: Int,
    val descripcion: String
) : CardWithHeaderApi {
    override fun getTitle(): String = cuit
    override fun getBody(): String = descripcion
    /**
     * Every instance returns the constant 0 as its identifier, and the card interface does not
     * expose tipoServicioId.
     */
    override fun getIdentifier(): Int = 0
}
