/*
 * Reports that the order with the given integer id has been validated.
 */
package ar.org.ixsavio.prestadores.interfaces

interface OrderValidationListener {

    fun onOrderValidated(orderId: Int)
}
