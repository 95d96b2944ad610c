/*
 * Backs a filterable list of checkable items whose selection is kept as a set of ids, apart from
 * the item objects, so it survives reordering and filtering. setData and refreshItemData put
 * checked ids first, and toggling checks or enabling checkboxes runs a DiffUtil pass that marks
 * every row changed with a "check" payload, so rows refresh only their checkbox. Row clicks update
 * the set through OnItemCheckedListener, which reports through IsAllItemsCheckedListener whether
 * every shown item is checked.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.Filterable

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_content_visibility.*

class ContentVisibilityAdapter : FilterableRecyclerAdapter<ContentVisibilityAdapter.ContentVisibilityViewHolder, ContentVisibilityItem>(), Filterable {

    private val itemCheckedListener: OnItemCheckedListener = OnItemCheckedListener()
    // Ids need not match any item, since setCheckedIds takes any list, so checkedItemCount can
    // exceed the number of items.
    private val checkedItems: MutableSet<Long> = mutableSetOf()

    // Changing this flag refreshes only the checkbox state of every shown row through updateList.
    var isCheckEnable: Boolean = false
        set(value) {
            field = value
            updateList()
        }

    var isAllItemsCheckedListener: IsAllItemsCheckedListener? = null

    fun setCheckedIds(list: List<Long>) {
        checkedItems.clear()
        checkedItems.addAll(list)
        refreshItemData()
    }

    // Checked items go first, then the unchecked ones
    override fun setData(list: List<ContentVisibilityItem>) {
        items.clear()
        items.addAll(list.filter { it.id in checkedItems })
        items.addAll(list.filter { it.id !in checkedItems })
        // shownItems becomes the same list object as items, so any earlier filtered view is
        // replaced by the full, reordered list.
        shownItems = items
        notifyDataSetChanged()
    }

    fun refreshItemData() {
        val list = mutableListOf<ContentVisibilityItem>()
        // Items are copied first because items is cleared next; without the copy both filters
        // would read an empty list. Example: items [A, B, C] with C checked become [C, A, B].
        list.addAll(items)
        items.clear()
        items.addAll(list.filter { it.id in checkedItems })
        items.addAll(list.filter { it.id !in checkedItems })
        shownItems = items
        notifyDataSetChanged()
    }

    fun selectAll(select: Boolean) {
        if (select) {
            // Only shown, filtered items are affected; ids checked outside the current filter stay
            // as they were.
            checkedItems.addAll(shownItems.map { it.id })
        } else {
            checkedItems.removeAll(shownItems.map { it.id })
        }
        updateList()
    }

    private fun updateList() {
        // The callback reports equal old and new sizes, so no rows move or get inserted; each
        // position just gets the "check" payload.
        val diffResult = DiffUtil.calculateDiff(ContentVisibilityDiffUtilCallback())
        diffResult.dispatchUpdatesTo(this)
    }

    override fun publishFilteringResults(): Any {
        // When filtering finishes, the all-checked state is recomputed for the newly shown items.
        publishResults()
        return Unit
    }

    fun publishResults() {
        updateAllItemsCheckedState()
    }

    private fun updateAllItemsCheckedState() {
        isAllItemsCheckedListener?.isAllItemsChecked(
            shownItems.isNotEmpty() && checkedItems.containsAll(shownItems.map { it.id })
        )
    }

    fun getCheckedItems(): Map<ContentVisibilityItem, Boolean> {
        val map: MutableMap<ContentVisibilityItem, Boolean> = hashMapOf()

        // Covers all items, not just shown ones; the HashMap keeps no order.
        items.forEach {
            map[it] = it.id in checkedItems
        }
        return map
    }

    val checkedItemCount: Int
        get() = checkedItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentVisibilityViewHolder {
        return ContentVisibilityViewHolder(_inflate(parent, R.layout.item_content_visibility))
    }

    override fun onBindViewHolder(
        holder: ContentVisibilityViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the base adapter does a full bind; otherwise only the first payload is
        // read, cast to Bundle, and its "check" key refreshes the enabled and checked state
        // without reloading name or icon.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            (payloads[0] as Bundle).keySet().forEach {
                when (it) {
                    "check" -> {
                        holder.checkableLayout.isEnabled = isCheckEnable
                        holder.checkableLayout.isChecked = shownItems[position].id in checkedItems
                    }
                }
            }
        }
    }

    inner class ContentVisibilityViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, Bindable<ContentVisibilityItem> {

        init {
            // Set once per holder; the row is found later by adapterPosition at click time, so it
            // stays correct after rebinding.
            checkableLayout.setOnCheckableClickListener(CheckableClickListener())
        }

        override fun bind(obj: ContentVisibilityItem, position: Int) {
            checkableLayout.isEnabled = isCheckEnable
            checkableLayout.isChecked = obj.id in checkedItems
            unitNameTextView.text = obj.name
            unitIconImageView.setUrlWithDefaultDrawable(
                obj.iconUrl,
                R.drawable.ic_car_default,
                getDimenPx(containerView.context, R.dimen.default_list_item_image_size)
            )
        }

        private inner class CheckableClickListener : OnCheckableClickListener {
            override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                // A click on a disabled checkBox is undone by flipping its state back, and the
                // selection set is left unchanged.
                if (!checkBox.isEnabled) {
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }
    }

    interface IsAllItemsCheckedListener {
        fun isAllItemsChecked(isAllItemsChecked: Boolean)
    }

    inner class ContentVisibilityDiffUtilCallback : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return shownItems.size
        }

        override fun getNewListSize(): Int {
            return shownItems.size
        }

        /**
         * Every row counts as the same item with changed contents, so DiffUtil notifies a change
         * with the payload below for each position.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val diff = Bundle()
            diff.putString("check", "")
            return diff
        }
    }

    inner class OnItemCheckedListener {
        fun onItemChecked(position: Int, isChecked: Boolean) {
            // The position indexes shownItems, the filtered list; the row already shows its new
            // state, so only the all-checked flag is recomputed.
            val item = shownItems[position]
            if (isChecked) {
                checkedItems.add(item.id)
            } else {
                checkedItems.remove(item.id)
            }
            updateAllItemsCheckedState()
        }
    }

}
