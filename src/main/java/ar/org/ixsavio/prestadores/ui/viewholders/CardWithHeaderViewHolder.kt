/*
 * Binds one card row from a CardWithHeaderApi item, showing its title and body and wiring an
 * optional card listener and a remove icon. Both clicks report only the item's identifier.
 */
package ar.org.ixsavio.prestadores.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.databinding.AdapterCardHeaderBinding
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.ui.adapters.CardWithHeaderAdapter

class CardWithHeaderViewHolder(private val itemBinding: AdapterCardHeaderBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    fun bind(item: CardWithHeaderApi, listener: CardWithHeaderAdapter.CardListener?, showTrash: Boolean) {
        itemBinding.apply {
            tvCompanyName.text = item.getTitle()
            tvCompanyIdNumber.text = item.getBody()
            // A listener enables card clicks. The arrow becomes visible only inside the click
            // handler. With no listener, the elvis branch hides the arrow when the row is bound.
            listener?.let { cardListener ->
                cvRoot.setOnClickListener {
                    ivArrow.visibility = View.VISIBLE
                    cardListener.onCardClick(item.getIdentifier())
                }
            } ?: run {
                ivArrow.visibility = View.GONE
            }
            listener?.let { cardListener ->
                ivRemove.setOnClickListener { cardListener.onRemoveItemClick(item.getIdentifier()) }
            }
            // The remove icon's visibility depends only on showTrash, even when no listener was
            // given to handle its clicks.
            ivRemove.visibility = if (showTrash) View.VISIBLE else View.GONE
        }
    }
}
