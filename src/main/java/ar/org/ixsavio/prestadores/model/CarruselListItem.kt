/*
 * Groups a list of carousel entries under a module name.
 */
package ar.org.ixsavio.prestadores.model

data class CarruselListItem(val module: String, val values: ArrayList<CarruselItem>)
