/*
 * Callbacks for validating a MedicOrder, either by token or by a code together with a credential.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.MedicOrder

interface DetailOrderListener {

    fun onValidateWithToken(order: MedicOrder)

    fun onValidateWithCode(order: MedicOrder, credential: String)
}
