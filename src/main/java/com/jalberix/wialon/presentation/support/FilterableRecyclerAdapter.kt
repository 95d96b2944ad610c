/*
 * Keeps the full item list and a shown subset, filtered by a case-insensitive match of the trimmed
 * query against item names. Filtering runs through android.widget.Filter: performFiltering
 * computes the matches, and publishResults stores the query and swaps shownItems. Because the
 * query is stored, setData can apply the last query to new data. Rows bind through Bindable
 * holders.
 */
package com.jalberix.wialon.presentation.support

import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.domain.core.NamedItem

/**
 * Adapter of named items that shows the items whose name contains the filter query
 */
abstract class FilterableRecyclerAdapter<VH : RecyclerView.ViewHolder, T : NamedItem> : RecyclerView.Adapter<VH>(), Filterable {

    val items: MutableList<T> = mutableListOf()
    /**
     * While no query applies this is the items list itself, so every item is shown and later
     * changes to items appear here.
     */
    var shownItems: List<T> = items
    private var query: String = ""

    open fun setData(list: List<T>) {
        items.clear()
        items.addAll(list)
        shownItems = filterItems(query)
        notifyDataSetChanged()
    }

    // Called once the filtered items are shown
    open fun publishFilteringResults(): Any = Unit

    override fun getItemCount(): Int = shownItems.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (holder as? Bindable<T>)?.bind(shownItems[position], position)
    }

    private fun filterItems(query: String): List<T> =
        if (query.isBlank()) items else items.filter { it.name.contains(query.trim(), true) }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                val found = filterItems(constraint?.toString() ?: "")
                values = found
                count = found.size
            }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            query = constraint?.toString() ?: ""
            // Results that hold no list fall back to showing every item.
            shownItems = results?.values as? List<T> ?: items
            notifyDataSetChanged()
            publishFilteringResults()
        }
    }
}
