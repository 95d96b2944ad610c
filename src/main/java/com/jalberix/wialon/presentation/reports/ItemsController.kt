/*
 * Shows a searchable list of items (which kind is chosen by isUnits) and marks the one whose id
 * matches selectedItem. A tap on a row hands that item to the target controller and pops this
 * screen. When the view state is created or restored, the presenter is asked to load items, and
 * the progress bar stays up until onItemsLoaded or onFailure replaces it. All inputs are also
 * written to args, so a controller rebuilt from its Bundle gets the same state back.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.IconImageView
import com.jalberix.wialon.presentation.support.views.SearchView

class ItemsController<T> : BaseViewStateController<ItemsContract.ContractView, ItemsContract.Presenter, ItemsState>, ItemsContract.ContractView
        where T : Controller, T : ItemsController.ItemsListener {

    // Id that gets the check mark in bind; -1 until it is set from args or from the constructor.
    private var selectedItem = -1L
    // Passed to presenter.loadItems to choose which set of items is fetched.
    private var isUnits = true
    private val itemsAdapter = ItemsAdapter()
    // Forwarded to loadItems together with isUnits; it may be null.
    private var selectedTemplate: TemplateModel? = null

    // Rebuild path: reads the keys the other constructor writes. Missing keys give Bundle
    // defaults: 0L, null and false.
    constructor(args: Bundle) : super(args) {
        this.selectedItem = args.getLong("selectedItem")
        this.selectedTemplate = args.getParcelable("selectedTemplate")
        this.isUnits = args.getBoolean("isUnits")
    }

    // Values go into both the fields and args so the Bundle constructor can restore them. The
    // listener becomes the target controller that later receives itemChanged.
    constructor(isUnit: Boolean, selectedItem: Long, selectedTemplate: TemplateModel?, listener: T) {
        this.selectedItem = selectedItem
        this.selectedTemplate = selectedTemplate
        this.isUnits = isUnit
        args.putLong("selectedItem", selectedItem)
        args.putParcelable("selectedTemplate", selectedTemplate)
        args.putBoolean("isUnits", isUnit)
        setTargetController(listener)
    }

    override fun createPresenter(): ItemsContract.Presenter = component.itemsPresenter

    override fun createViewState(): ItemsState = ItemsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.controller_reports_items, container, false).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = itemsAdapter
                // Every scroll state change hides the keyboard, including the change back to idle.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        hideKeyboard()
                    }
                })
            }
            findViewById<SearchView>(R.id.searchView).setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // Each query change refilters the adapter's current data through its Filter.
                    itemsAdapter.filter.filter(query)
                }
            })
        }
    }

    // ItemsState saves nothing, so a restored instance reloads from the presenter just like a new
    // one.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)
        presenter.loadItems(isUnits, selectedTemplate)
    }

    override fun onFailure() {
        // The list is shown again below, so the empty message shares the screen with whatever the
        // adapter already holds.
        view?.findViewById<TextView>(R.id.noObjectsTextView)?.setVisibilityVisible()
        showProgressBar(false)
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        // An empty result leaves the adapter's earlier data in place and only reveals the empty
        // message.
        if (items.isNotEmpty()) {
            itemsAdapter.setData(items)
        } else {
            view?.findViewById<TextView>(R.id.noObjectsTextView)?.setVisibilityVisible()
        }
        showProgressBar(false)
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadItems(isUnits, selectedTemplate)
    }

    // Shows one view and hides the other. True means progress visible and list hidden, and false
    // the reverse. The view must exist when this is called.
    fun showProgressBar(show: Boolean) {
        view!!.apply {
            setVisible(show, findViewById<ProgressBar>(R.id.progressBar))
            setVisible(show.not(), findViewById<RecyclerView>(R.id.recyclerView))
        }
    }

    inner class ItemsAdapter : FilterableRecyclerAdapter<ItemsAdapter.ViewHolder, ItemModel>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_report_object))
        }

        inner class ViewHolder(val v: View) : RecyclerView.ViewHolder(v), Bindable<ItemModel> {
            lateinit var item: ItemModel

            init {
                // Shows the check mark on the tapped row, reports the bound item to the target
                // controller, then removes this controller from the router.
                v.setOnClickListener {
                    hideKeyboard()
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()
                    (targetController as ItemsListener).itemChanged(item)
                    router.popController(this@ItemsController)
                }
            }

            override fun bind(item: ItemModel, position: Int) {
                this.item = item
                // Rows are recycled, so each bind sets the check mark explicitly. Invisible rather
                // than gone keeps the row layout stable.
                if (item.id == selectedItem) {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()
                } else {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                }
                // Falls back to the default car drawable, sized from the list item dimension.
                v.findViewById<IconImageView>(R.id.unitIconImageView).setUrlWithDefaultDrawable(
                        item.iconUrl,
                        R.drawable.ic_car_default,
                        getDimenPx(v.context, R.dimen.default_list_item_image_size)
                )
                v.findViewById<TextView>(R.id.unitNameTextView).text = item.name
            }
        }
    }

    // Must be implemented by the target controller, because the click handler casts
    // targetController to this type.
    interface ItemsListener {
        fun itemChanged(currentItem: ItemModel)
    }
}
