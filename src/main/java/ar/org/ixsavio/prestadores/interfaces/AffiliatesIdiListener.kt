/*
 * Callbacks the Idi affiliate flow fires: new affiliate from a QR scan, security code entry, and
 * visit start.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.QrData

interface AffiliatesIdiListener {

    fun onAddNewAffiliateIdi(qrData: QrData?, credential: String?, affiliateNumber: String?)

    fun inputSecurityCodeIdi(credential: String, phone: String?)

    fun onVisitStartIdi(affiliate: Affiliate)
}
