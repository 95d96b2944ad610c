/*
 * Groups are fed to GroupRecyclerAdapter as parent rows with their units as child rows. setData
 * stores the full list and passes on only the filtered result, while the Filter stores a new query
 * and runs setData again on that stored list. Each row menu asks the presenter whether a report is
 * running before offering report actions. Menu choices and unit clicks go to the OnClickListener
 * given at construction.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import com.jalberix.wialon.presentation.support.showUnitGroupActions
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import kotlinx.android.synthetic.main.item_group.*
import kotlinx.android.synthetic.main.item_unit.*

/**
 * Unit groups that expand to their units; the search keeps the groups whose name or units match
 */
class GroupsAdapter(private val listener: OnClickListener) : GroupRecyclerAdapter(), Filterable {

    // This is null until setGroupsPresenter is called; while it is null, report actions are
    // offered whenever the model has report templates.
    private var presenter: GroupsContract.Presenter? = null
    // This holds the full, unfiltered list, and filterGroups derives the shown list from it.
    private var groups: List<GroupModel> = emptyList()
    // This holds the last text from the Filter; an empty query shows every group.
    private var query: String = ""

    fun setGroupsPresenter(presenter: GroupsContract.Presenter) {
        this.presenter = presenter
    }

    // Whatever isSaveExpandedStates is, true is passed to the superclass, so re-filtering keeps
    // expanded groups.
    override fun setData(items: List<Any>, isSaveExpandedStates: Boolean) {
        // Every item must be a GroupModel, or the cast throws a ClassCastException.
        groups = items.map { it as GroupModel }
        super.setData(filterGroups(), true)
    }

    private fun filterGroups(): List<GroupModel> {
        // The query is trimmed and compared case-insensitively.
        val text = query.trim()
        if (text.isEmpty()) return groups
        // A group whose name matches is kept whole; otherwise it keeps only its matching units, or
        // is dropped if none match. For the query "van", a group "Vans" keeps all its units, and a
        // group "Trucks" with units "Van 1" and "Truck 2" keeps only "Van 1".
        return groups.mapNotNull { group ->
            val units = group.child.filter { it.name.contains(text, true) }
            when {
                group.name.contains(text, true) -> group
                // Only the shown copy loses units; the stored group keeps its full child list, so
                // clearing the query brings them back.
                units.isNotEmpty() -> group.copy(child = units.toMutableList())
                else -> null
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // A group row uses the group id, and a unit row uses 31 * unit.id + group.id, so the same
        // unit in two groups gets two ids. For example, unit 2 in group 5 gives 67.
        val group = getItem(position).parent as GroupModel
        val unit = getItem(position).child as UnitModel?
        return if (unit == null) group.id else 31 * unit.id + group.id
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int) =
        GroupViewHolder(parentViewGroup._inflate(R.layout.item_group))

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int) =
        UnitViewHolder(childViewGroup._inflate(R.layout.item_unit))

    override fun getFilter(): Filter = object : Filter() {
        // No work is done in the background step; the filtering happens in publishResults, on the
        // UI thread, through setData.
        override fun performFiltering(constraint: CharSequence?) = FilterResults()

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null constraint clears the query.
            query = constraint?.toString() ?: ""
            setData(groups, true)
        }
    }

    inner class GroupViewHolder(containerView: View) : ParentViewHolder<GroupModel>(containerView) {

        init {
            containerView.setOnClickListener(this)
        }

        override fun bind(obj: GroupModel, position: Int) {
            groupNameTextView.text = obj.name
            // The count comes from unitIds, which copy leaves untouched, so it stays the same
            // while a search hides units.
            unitsCountTextView.text = obj.unitIds.size.toString()
            groupIconImageView.setUrlWithDefaultDrawable(
                obj.iconUrl, R.drawable.ic_car_default,
                getDimenPx(containerView.context, R.dimen.default_list_item_image_size)
            )
            // The arrow is turned 180° for an expanded group.
            arrowImageView.rotation = if (isExpanded) 180f else 0f
            // The located-units flag is true if at least one unit in the shown child list has a
            // position. The report flag needs templates and no running report.
            groupMenuImageView.setOnClickListener { v ->
                showUnitGroupActions(
                    v, obj.hasCommands, obj.child.any { it.position != null },
                    obj.hasReportTemplates && presenter?.isReportExecuting() != true,
                    PopupMenu.OnMenuItemClickListener {
                        // All unitIds of the group go to the listener with its id; returning true
                        // marks the menu click as handled.
                        listener.onMenuItemClick(it, obj.unitIds, obj.id)
                        true
                    }
                )
            }
        }
    }

    inner class UnitViewHolder(containerView: View) : ChildViewHolder<UnitModel>(containerView) {

        override fun bind(obj: UnitModel, position: Int) {
            unitView.setUnitModel(obj)
            // The listener is reset on each bind so it refers to the unit now shown. A row click
            // passes 0 as the id, while menu clicks pass the menu item id.
            containerView.setOnClickListener { listener.onItemClick(obj, 0) }
            menuImageView.setOnClickListener { v ->
                showUnitInfoActions(
                    v, obj.hasCommands,
                    obj.hasReportTemplates && presenter?.isReportExecuting() != true,
                    obj.position != null,
                    PopupMenu.OnMenuItemClickListener {
                        listener.onItemClick(obj, it.itemId)
                        true
                    }
                )
            }
        }
    }

    // groupId is nullable, although this adapter always passes the group's id.
    interface OnClickListener {
        fun onItemClick(item: UnitModel, id: Int)
        fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>, groupId: Long?)
    }
}
