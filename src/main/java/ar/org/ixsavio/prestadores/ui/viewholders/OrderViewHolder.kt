/*
 * Binds one medical-order row: affiliate name, formatted date, and a click that passes the whole
 * MedicOrder to the listener.
 */
package ar.org.ixsavio.prestadores.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.databinding.AdapterMedicOrderBinding
import ar.org.ixsavio.prestadores.interfaces.MedicOrderListListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.utils.Utils

class OrderViewHolder(private val itemBinding: AdapterMedicOrderBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    fun bind(order: MedicOrder, listener: MedicOrderListListener) {
        itemBinding.apply {
            tvAffiliateName.text = order.affiliateName
            // Utils.parseDateHour formats the raw order date for display.
            tvDate.text = Utils.parseDateHour(order.date)
            cvRoot.setOnClickListener {
                listener.onOrderSelected(order)
            }
        }
    }
}
