/*
 * Flattens a list of groups into recycler rows: each group is one row, followed by its children
 * while it is expanded. items is that flat list, and expandedParents remembers which groups are
 * open, so setData can keep open states across reloads. Expanding and collapsing insert or remove
 * the child rows right after the group row, notify the change, then tell the listener. Each view
 * holder gets a reference back to the adapter so a parent holder can toggle itself. Group rows
 * bind the group object and child rows bind the child.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable

/**
 * Adapter of groups ([Parent]s) that expand to show their children. A group without children is a root item.
 * Items of type [GroupRecyclerItem.TYPE_ROOT] get a parent view holder unless [onCreateViewHolder] is overridden.
 */
abstract class GroupRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<GroupRecyclerItem<Parent<Any?>, Any?>>()
    /**
     * Holds the group objects themselves, so matching them across setData calls depends on their
     * equals and hashCode.
     */
    private val expandedParents = mutableSetOf<Any>()

    var expandCollapseListener: ExpandCollapseListener? = null

    abstract fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    @Suppress("UNCHECKED_CAST")
    open fun setData(items: List<Any>, isSaveExpandedStates: Boolean = false) {
        val parents = items.map { it as Parent<Any?> }
        if (isSaveExpandedStates) {
            // Keeps the open state only for groups still present; groups new to this call start
            // collapsed, even when they are expanded by default.
            expandedParents.retainAll(parents)
        } else {
            expandedParents.clear()
            expandedParents.addAll(parents.filter { it.isDefaultExpanded() })
        }
        this.items.clear()
        parents.forEach { parent ->
            val item = GroupRecyclerItem<Parent<Any?>, Any?>(parent, parent.getChildList().isEmpty())
            item.isExpanded = item.isParent && parent in expandedParents
            this.items.add(item)
            // The children of an expanded group follow it directly, the same layout expandParent
            // builds.
            if (item.isExpanded) this.items.addAll(item.listOfChildItem.onEach { it.parent = parent })
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): GroupRecyclerItem<Parent<Any?>, Any?> = items[position]

    fun isExpanded(position: Int): Boolean = items[position].isExpanded

    // Position of the parent of the item at [position] (its own position for a parent)
    fun getParentPosition(position: Int): Int =
        (position downTo 0).first { items[it].isParent || items[it].isRoot }

    fun toggleParent(position: Int) {
        if (items[position].isExpanded) collapseParent(position) else expandParent(position)
    }

    fun expandParent(position: Int) {
        val item = items[position]
        // Does nothing for a non-parent row or an already open one, so a repeated call can't
        // insert the children twice.
        if (!item.isParent || item.isExpanded) return
        item.isExpanded = true
        expandedParents.add(item.parent!!)
        val children = item.listOfChildItem.onEach { it.parent = item.parent }
        // Children go directly after the group row: a group at 3 with 2 children fills 4 and 5,
        // and later rows shift down by 2.
        items.addAll(position + 1, children)
        // The group row is redrawn too, so its holder can show the new state.
        notifyItemChanged(position)
        notifyItemRangeInserted(position + 1, children.size)
        expandCollapseListener?.onParentExpanded(position)
    }

    fun collapseParent(position: Int) {
        val item = items[position]
        if (!item.isParent || !item.isExpanded) return
        item.isExpanded = false
        expandedParents.remove(item.parent!!)
        val count = item.listOfChildItem.size
        // Removes at position + 1 each time because every removal moves the next child there. The
        // count must match the number that expanding inserted.
        repeat(count) { items.removeAt(position + 1) }
        notifyItemChanged(position)
        notifyItemRangeRemoved(position + 1, count)
        expandCollapseListener?.onParentCollapsed(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = with(items[position]) {
        // Root is checked before parent, so an item that is both gets the root type.
        when {
            isRoot -> GroupRecyclerItem.TYPE_ROOT
            isParent -> GroupRecyclerItem.TYPE_PARENT
            else -> GroupRecyclerItem.TYPE_CHILD
        }
    }

    /**
     * Each new holder that is a ChildViewHolder or ParentViewHolder is given this adapter, which
     * ParentViewHolder uses to expand and collapse its group.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            GroupRecyclerItem.TYPE_CHILD -> onCreateChildViewHolder(viewGroup, viewType)
            else -> onCreateParentViewHolder(viewGroup, viewType)
        }.also {
            (it as? ChildViewHolder<*>)?.mExpandableAdapter = this
            (it as? ParentViewHolder<*>)?.mExpandableAdapter = this
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Group and root rows bind the group object and child rows bind the child; holders that
        // aren't Bindable are left unbound.
        val item = items[position]
        (holder as? Bindable<Any?>)?.bind(if (item.isParent || item.isRoot) item.parent else item.child, position)
    }
}
