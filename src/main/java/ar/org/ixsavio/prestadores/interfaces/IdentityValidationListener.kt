/*
 * Reports a scanned document, a switch to manual data entry, and the end of identity validation.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.ScannedDocument

interface IdentityValidationListener {

    fun onDataScanned(data: ScannedDocument)

    fun onManualDataEnter()

    fun onValidationFinish()
}
