/*
 * Receives a list of MedicOrder items on top of BaseView's hooks.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.MedicOrder

interface OmeListView : BaseView{
    fun onOmesReceived(omes: List<MedicOrder>)
}
