/*
 * Callback raised when a MedicOrder is picked from a list, which HomeOmeListener also inherits.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.MedicOrder

interface MedicOrderListListener {

    fun onOrderSelected(order: MedicOrder)
}
