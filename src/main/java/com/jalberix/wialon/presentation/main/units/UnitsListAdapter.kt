/*
 * Rows are drawn from FilterableRecyclerAdapter's shownItems, the currently shown subset, through
 * item_unit views. Every click looks its unit up in shownItems by adapter position at click time,
 * not at bind. The presenter is consulted only to gate report actions in the row menu. All results
 * go to the one OnItemClickListener given at construction.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_unit.*

/**
 * Units of the list. A click on a unit gives its position, a click in its menu gives the menu item id.
 */
class UnitsListAdapter(
    private val recyclerView: RecyclerView,
    private val listener: OnItemClickListener<UnitModel>
) : FilterableRecyclerAdapter<UnitsListAdapter.UnitViewHolder, UnitModel>() {

    // This is null until setUnitListPresenter is called; while it is null, report actions are
    // offered whenever a unit has report templates.
    private var presenter: UnitsListContract.Presenter? = null

    fun setUnitListPresenter(presenter: UnitsListContract.Presenter) {
        this.presenter = presenter
    }

    fun update(units: List<UnitModel>) {
        setData(units)
    }

    // Ids come from the shown list, so a unit keeps the same id wherever filtering moves it.
    override fun getItemId(position: Int): Long = shownItems[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder =
        UnitViewHolder(parent._inflate(R.layout.item_unit))

    inner class UnitViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer, Bindable<UnitModel> {

        init {
            containerView.setOnClickListener {
                // A holder being removed or not yet laid out reports NO_POSITION, and the click is
                // dropped so that shownItems is never indexed with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(shownItems[adapterPosition], it, adapterPosition)
                }
            }
            menuImageView.setOnClickListener { showMenu(it) }
        }

        override fun bind(obj: UnitModel, position: Int) {
            unitView.setUnitModel(obj)
        }

        private fun showMenu(anchor: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The unit is fixed when the menu opens, so a later choice acts on that unit even if
            // the list changes meanwhile.
            val unit = shownItems[adapterPosition]
            showUnitInfoActions(
                anchor,
                unit.hasCommands,
                unit.hasReportTemplates && presenter?.isReportExecuting() != true,
                unit.position != null,
                PopupMenu.OnMenuItemClickListener {
                    // The RecyclerView is passed as the view argument and the menu item id as the
                    // third argument; returning true marks the click as handled.
                    listener.onItemClick(unit, recyclerView, it.itemId)
                    true
                }
            )
        }
    }
}
