/*
 * Callbacks the Ayc affiliate flow fires: new affiliate from a QR scan, security code entry, and
 * visit start.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.QrData

interface AffiliatesAycListener {

    fun onAddNewAffiliateAyc(qrData: QrData?, credential: String?, affiliateNumber: String?)

    fun inputSecurityCodeAyc(credential: String, phone: String?)

    fun onVisitStartAyc(affiliate: Affiliate)
}
