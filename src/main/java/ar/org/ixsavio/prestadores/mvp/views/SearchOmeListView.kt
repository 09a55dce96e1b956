/*
 * Has the same single callback as OmeListView: a received list of MedicOrder.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.MedicOrder

interface SearchOmeListView : BaseView{
    fun onOmesReceived(omes: List<MedicOrder>)
}
