/*
 * Shows a checklist of units or groups, chosen by a boolean argument, where the user picks which
 * items to monitor and then submits the choice to the presenter. A fresh view state asks the
 * presenter for the monitoring mode and the checked ids. The full item list loads only after the
 * push-enter transition ends, and the results arrive through the presenter callbacks. The
 * monitoring switch, the search query and the adapter's all-checked callback together decide
 * whether the checkboxes can be used.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.SearchView
import kotlinx.android.synthetic.main.controller_content_visibility.view.*

class ContentVisibilityController : BaseViewStateController<ContentVisibilityContract.ContractView, ContentVisibilityContract.Presenter,
        ContentVisibilityState>, ContentVisibilityContract.ContractView
{
    companion object {
        /**
         * Key for the units-or-groups flag in args, written by the Boolean constructor and read by
         * the Bundle one.
         */
        private const val ARG_CONTENT_TYPE: String = ".arg_content_type"
    }

    private val contentAdapter = ContentVisibilityAdapter()
    // True lists units and false lists groups; this value goes with every presenter request.
    private var isUnits: Boolean = true
    // Set by SearchQueryListener; while it is true, disableCheckBox always disables the select-all
    // box.
    private var hasSearchChars: Boolean = false

    constructor(args: Bundle) : super(args) {
        isUnits = args.get(ARG_CONTENT_TYPE) as Boolean
    }

    constructor(isUnits: Boolean) {
        this.isUnits = isUnits
        // Storing the flag in args lets the Bundle constructor restore the content type when the
        // controller is recreated.
        args.putBoolean(ARG_CONTENT_TYPE, isUnits)
    }

    override fun createPresenter(): ContentVisibilityContract.Presenter {
        return component.contentVisibilityPresenter
    }

    override fun createViewState(): ContentVisibilityState {
        return ContentVisibilityState()
    }

    // Runs only for a new view state; the item list itself is requested later, in onChangeEnded.
    override fun onNewViewStateInstance() {
        presenter.getMonitoringMode()
        presenter.getCheckedItemsIds(isUnits)
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // Only the push-enter change triggers loading, so other transitions do not reload the
        // list.
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            presenter.loadAllItems(isUnits)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_content_visibility, container, false)

        initRecycler(view)

        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.doneImageButton.setOnClickListener { onDoneImageButtonClick() }
        view.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onSelectAllChecked(isChecked)
        }
        view.searchView.setOnSearchQueryListener(SearchQueryListener())
        view.monitoringSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.getCheckedItemsIds(isUnits, isChecked)
            disableCheckBox(isChecked)
        }
        view.toolbar.title = if (isUnits) activity!!.getString(R.string.select_units) else activity!!.getString(R.string.select_groups)
        return view
    }

    private fun initRecycler(v: View) {
        // The adapter reports whether every item is checked, so the select-all box follows clicks
        // on single items.
        contentAdapter.isAllItemsCheckedListener = (object : ContentVisibilityAdapter.IsAllItemsCheckedListener {
            override fun isAllItemsChecked(isChecked: Boolean) {
                // Detach the listener so updating the box doesn't re-select all items
                v.selectAllCheckBox.setOnCheckedChangeListener(null)
                v.selectAllCheckBox?.isChecked = isChecked
                v.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    onSelectAllChecked(isChecked)
                }
            } })
        val recyclerView = v.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = contentAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change in scroll state hides the keyboard.
                hideKeyboard()
            }
        })
    }

    override fun onItemLoaded(items: List<ContentVisibilityItem>) {
        // The adapter's current checked count is compared with the new items before setData
        // replaces them; for example, 5 items with 5 checked ticks the box.
        view?.selectAllCheckBox?.isChecked = items.size == contentAdapter.checkedItemCount
        contentAdapter.setData(items)
    }

    private fun disableCheckBox(isDisable : Boolean) {
        // When disabled, disableFrame is shown over the list and the adapter stops item checking.
        setVisible(isDisable, view!!.disableFrame)
        contentAdapter.isCheckEnable = !isDisable
        // With query "ab" and the switch off, select-all still stays disabled.
        if (hasSearchChars) {
            disableSelectAll(true)
        } else {
            disableSelectAll(isDisable)
        }
    }

    private fun disableSelectAll(isDisable : Boolean) {
        view?.selectAllCheckBox?.isEnabled = !isDisable
        // A disabled box is dimmed to 0.4 alpha, and an enabled one is fully opaque.
        if (!isDisable) {
            view?.selectAllCheckBox?.alpha = 1f
        } else {
            view?.selectAllCheckBox?.alpha = 0.4f
        }
    }

    override fun onMonitoringIdsLoaded(list: List<Long>) {
        // For example, 3 ids with 3 adapter items ticks the box before the ids are passed on.
        view?.selectAllCheckBox?.isChecked = list.size == contentAdapter.itemCount
        contentAdapter.setCheckedIds(list)
    }

    override fun onMonitoringModeLoaded(isHosting: Boolean) {
        view?.monitoringSwitch?.isChecked = isHosting
        disableCheckBox(isHosting)
    }

    override fun onMonitoringModeNotFound() {
        // Hides the progress bar, which shows the main content again.
        showProgressBar(false)
    }

    override fun onBackPressed() {
        router.popCurrentController()
    }

    fun onSelectAllChecked(isSelectAll: Boolean) {
        contentAdapter.selectAll(isSelectAll)
    }

    private fun onDoneImageButtonClick() {
        hideKeyboard()
        // Sends the adapter's checked items, the content type and the current switch state.
        presenter.updateMonitoringItems(contentAdapter.getCheckedItems(), isUnits, view?.monitoringSwitch?.isChecked!!)
    }

    override fun showProgressBar(isShow: Boolean) {
        setVisible(isShow, view!!.progressBar)
        // The progress bar and the main content are always shown one at a time.
        setVisible(!isShow, view!!.mainContentView)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {

    }

    private inner class SearchQueryListener : SearchView.OnSearchQueryListener {
        override fun onQueryTextChanged(query: String) {
            // Clearing the query also calls refreshItemData on the adapter, and hasSearchChars
            // follows whether text is present.
            contentAdapter.filter.filter(query)
            if (query.isEmpty()) {
                contentAdapter.refreshItemData()
            }
            hasSearchChars = query.isNotEmpty()
        }

    }
}
