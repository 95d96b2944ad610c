/*
 * Lets the user pick either units or unit groups for a notification from a list the presenter
 * loads. The mode and the picks live in fields and are copied into args after changes, so a
 * controller rebuilt from its Bundle starts in the same state. Items load when the view state is
 * new or restored, and again whenever the units/groups radio switches, which also clears the
 * picks. Tapping a row toggles it by id. The done button shows only while something is picked and
 * hands a copy of the selection to the target controller through ItemsListener.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * Choice of the units, or of the unit groups, a notification watches
 */
class SelectUnitsController<T> : BaseViewStateController<SelectUnitsContract.ContractView,
        SelectUnitsContract.Presenter, SelectUnitsState>, SelectUnitsContract.ContractView
        where T : Controller, T : SelectUnitsController.ItemsListener {

    // Keys under which the mode and the selection are kept in args.
    companion object {
        private const val ARG_IS_UNITS = "isUnits"
        private const val ARG_SELECTED = "selected"
    }

    // true lists units and false lists groups. The Bundle constructor defaults to true when the
    // key is absent.
    private var isUnits: Boolean
    // Picked items, matched by id rather than by object equality.
    private val selected = ArrayList<ItemModel>()
    private val itemsAdapter = ItemsAdapter()

    // Restore path: rebuilds state from args, and a missing selection list becomes empty.
    constructor(args: Bundle) : super(args) {
        isUnits = args.getBoolean(ARG_IS_UNITS, true)
        selected.addAll(args.getParcelableArrayList(ARG_SELECTED) ?: arrayListOf())
    }

    // Entry path: writes the mode and selection into args and makes the listener the target
    // controller, so the done tap can reach it. The type bounds require the listener to be a
    // Controller implementing ItemsListener.
    constructor(isUnits: Boolean, selected: List<ItemModel>?, listener: T) : super() {
        this.isUnits = isUnits
        selected?.let { this.selected.addAll(it) }
        args.putBoolean(ARG_IS_UNITS, isUnits)
        args.putParcelableArrayList(ARG_SELECTED, this.selected)
        targetController = listener
    }

    override fun createPresenter(): SelectUnitsPresenter = component.selectUnitsPresenter

    override fun createViewState() = SelectUnitsState()

    // Both a fresh and a restored view state request the list from the presenter.
    override fun onNewViewStateInstance() {
        loadItems()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        loadItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_select_units)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        // Sends a copy, so later toggles on this screen do not alter the list the listener
        // received.
        view.findViewById<ImageView>(R.id.editDone).setOnClickListener {
            (targetController as ItemsListener).itemChanged(ArrayList(selected))
        }
        view.findViewById<RadioGroup>(R.id.unitsGroupsRadioGroup).apply {
            check(if (isUnits) R.id.unitsRadioButton else R.id.groupsRadioButton)
            setOnCheckedChangeListener { _, checkedId ->
                isUnits = checkedId == R.id.unitsRadioButton
                // Saved in args so that a rebuilt controller opens in the mode the user switched
                // to.
                args.putBoolean(ARG_IS_UNITS, isUnits)
                // units and groups are never mixed in one notification
                selected.clear()
                loadItems()
            }
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = itemsAdapter
        }
        // The done button starts hidden when no selection was passed in.
        updateDoneButton(view)
        return view
    }

    private fun loadItems() {
        // The spinner is shown only when a view exists, but the load is requested either way, for
        // example before onCreateView on a new view state.
        view?.let { setVisible(true, it.findViewById<FrameLayout>(R.id.progressBar)) }
        presenter.loadItems(isUnits)
    }

    // Defaults to the current view so that row taps can call it with no argument. It does nothing
    // while detached.
    private fun updateDoneButton(view: View? = this.view) {
        view?.let { setVisible(selected.isNotEmpty(), it.findViewById<ImageView>(R.id.editDone)) }
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        view?.let {
            setVisible(false, it.findViewById<FrameLayout>(R.id.progressBar))
            // The empty label shows for zero items, which includes every failed load routed
            // through onFailure.
            setVisible(items.isEmpty(), it.findViewById<TextView>(R.id.noItemsTextView))
        }
        itemsAdapter.setData(items)
    }

    // A failed load is shown as an empty list.
    override fun onFailure() {
        onItemsLoaded(emptyList())
    }

    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {

        private val items = ArrayList<ItemModel>()

        fun setData(items: List<ItemModel>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_select_unit))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            fun bind(item: ItemModel) {
                v.findViewById<TextView>(R.id.itemNameTextView).text = item.name
                v.findViewById<IconImageView>(R.id.itemImageView).setIconUrl(item.iconUrl)
                // The checkbox is set by id, so picks restored from the Bundle still match freshly
                // loaded items.
                v.findViewById<CheckBox>(R.id.itemCheckBox).isChecked = selected.any { it.id == item.id }
                v.setOnClickListener {
                    // removeAll returns false when the id was not picked, so the item is added; a
                    // second tap removes it again.
                    if (!selected.removeAll { it.id == item.id }) selected.add(item)
                    // Re-put so that args always holds the current selection.
                    args.putParcelableArrayList(ARG_SELECTED, selected)
                    // Rebinds only this row to refresh its checkbox.
                    notifyItemChanged(adapterPosition)
                    updateDoneButton()
                }
            }
        }
    }

    interface ItemsListener {
        fun itemChanged(selectedItems: List<ItemModel>)
    }
}
