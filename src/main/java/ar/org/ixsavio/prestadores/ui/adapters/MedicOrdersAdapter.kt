/*
 * Binds MedicOrder items to OrderViewHolder rows and passes the shared listener to each row.
 * setOrders swaps in a whole list and redraws every row. removeOrder drops one order by id and
 * notifies only that row.
 */
package ar.org.ixsavio.prestadores.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.databinding.AdapterMedicOrderBinding
import ar.org.ixsavio.prestadores.interfaces.MedicOrderListListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.ui.viewholders.OrderViewHolder

class MedicOrdersAdapter(private val context: Context, private var orders: List<MedicOrder>, private val listener: MedicOrderListListener): RecyclerView.Adapter<OrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(
            AdapterMedicOrderBinding.inflate(
            LayoutInflater.from(context),
            parent, false)
        )
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.bind(order, listener)
    }

    override fun getItemCount(): Int = orders.size

    fun setOrders(newOrders: List<MedicOrder>) {
        this.orders = newOrders
        notifyDataSetChanged()
    }

    fun removeOrder(orderId: Int) {
        // Position must be taken before the order is filtered out
        val position = orders.indexOfFirst { order -> order.id == orderId }
        // filterNot builds a new list, so the caller's list is not mutated. Every order with that
        // id is dropped.
        this.orders = orders.filterNot { order -> order.id == orderId }
        // Notifying a single removal lets RecyclerView animate just that row instead of redrawing
        // the whole list.
        notifyItemRemoved(position)
    }
}
