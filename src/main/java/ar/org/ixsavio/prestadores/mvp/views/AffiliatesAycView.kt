/*
 * View contract that receives a list of Affiliate objects or one newly added Affiliate.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.Affiliate

interface AffiliatesAycView : BaseView{
    fun onAffiliatesReceived(affiliateList: List<Affiliate>)
    fun onNewAffiliate(affiliate: Affiliate)
}
