/*
 * Same callbacks as AffiliatesAycView: a received Affiliate list and a single new Affiliate.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.Affiliate

interface AffiliatesIdiView: BaseView {
    fun onAffiliatesReceived(affiliateList: List<Affiliate>)
    fun onNewAffiliate(affiliate: Affiliate)
}
