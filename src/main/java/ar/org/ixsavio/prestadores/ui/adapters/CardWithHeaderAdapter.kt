/*
 * Shows header cards in a RecyclerView and filters them by text. The adapter keeps two lists.
 * originalItems is the full data set that every filter pass searches. filteredItems is what
 * binding and the item count read. setItems replaces both lists and redraws. The filter rebuilds
 * filteredItems from originalItems, so narrowing the query never loses items. When the no-arg
 * constructor is used, setItems must run before the RecyclerView asks for a count, because both
 * lists are lateinit.
 */
package ar.org.ixsavio.prestadores.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.databinding.AdapterCardHeaderBinding
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.ui.viewholders.CardWithHeaderViewHolder
import java.util.Locale

class CardWithHeaderAdapter() : RecyclerView.Adapter<CardWithHeaderViewHolder>(), Filterable {

    private var listener: CardListener? = null
    /**
     * filteredItems is the list that positions index into. originalItems is only read by the
     * filter.
     */
    private lateinit var filteredItems: ArrayList<CardWithHeaderApi>
    private lateinit var originalItems: ArrayList<CardWithHeaderApi>
    private lateinit var context: Context
    private var showTrash: Boolean = false

    constructor(
        items: ArrayList<CardWithHeaderApi>,
        listener: CardListener?,
        context: Context,
        showTrash: Boolean
    ) : this() {
        // Both fields point to the same list instance until a filter pass gives filteredItems a
        // new list.
        this.filteredItems = items
        this.originalItems = items
        this.listener = listener
        this.context = context
        this.showTrash = showTrash
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardWithHeaderViewHolder {
        // Inflates with the parent's context; the no-arg constructor leaves the stored one unset.
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterCardHeaderBinding.inflate(inflater, parent, false)
        return CardWithHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardWithHeaderViewHolder, position: Int) {
        val item = filteredItems[position]
        // Every holder gets the same listener and trash flag, so the trash option is shown for all
        // cards or for none.
        holder.bind(item, listener, showTrash)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    fun setItems(newItems: ArrayList<CardWithHeaderApi>) {
        this.originalItems = newItems
        this.filteredItems = newItems
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes the empty string, which every title contains, so
                // clearing the query restores all items.
                val filterString = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
                val filtered = ArrayList<CardWithHeaderApi>()

                // Matching is a case-insensitive substring test on title or body. For example, the
                // query "Lab" becomes "lab", which matches a title "Laboratorio" once it is
                // lowercased.
                originalItems.forEach { item ->
                    if (item.getTitle().lowercase(Locale.getDefault()).contains(filterString) ||
                        item.getBody().lowercase(Locale.getDefault()).contains(filterString)
                    ) {
                        filtered.add(item)
                    }
                }

                // Runs on the filter's worker thread, so filteredItems is left to publishResults on
                // the main thread.
                val results = FilterResults()
                results.values = filtered
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null result values give an empty list.
                filteredItems = if (results?.values == null) ArrayList() else results.values as ArrayList<CardWithHeaderApi>
                notifyDataSetChanged()
            }
        }
    }

    interface CardListener {
        fun onCardClick(id: Int)
        fun onRemoveItemClick(id: Int)
    }
}
