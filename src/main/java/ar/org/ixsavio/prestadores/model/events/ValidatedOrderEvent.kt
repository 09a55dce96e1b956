/*
 * Immutable value holding one order id; equality and hashCode compare orderId only.
 */
package ar.org.ixsavio.prestadores.model.events

data class ValidatedOrderEvent(val orderId: Int)
