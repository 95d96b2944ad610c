package com.jalberix.wialon.presentation.map

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.views.IconImageView

// The units found by the map search: empty until a query is typed, then the units whose names contain it
class SearchUnitsOnMapAdapter(private val listener: OnItemClickListener<ContentVisibilityItem>) :
    RecyclerView.Adapter<SearchUnitsOnMapAdapter.ViewHolder>(), Filterable {

    private var units: List<ContentVisibilityItem> = emptyList()
    private var shownUnits: List<ContentVisibilityItem> = emptyList()
    private var query: CharSequence = ""

    fun setUnitData(list: List<UnitModel>) {
        units = list.map { ContentVisibilityItem(it) }
        filter.filter(query)
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint?.toString()?.trim() ?: ""
            val found = if (text.isEmpty()) emptyList() else units.filter { it.name.contains(text, ignoreCase = true) }
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            query = constraint ?: ""
            shownUnits = results.values as List<ContentVisibilityItem>
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_simple_view))

    override fun getItemCount() = shownUnits.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(shownUnits[position], position)

    inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

        fun bind(item: ContentVisibilityItem, position: Int) {
            v.findViewById<TextView>(R.id.unitNameTextView).text = item.name
            v.findViewById<IconImageView>(R.id.unitIconImageView).setUrlWithDefaultDrawable(item.iconUrl,
                R.drawable.ic_car_default, getDimenPx(v.context, R.dimen.default_list_item_image_size))
            v.setOnClickListener { listener.onItemClick(item, it, position) }
        }
    }
}
