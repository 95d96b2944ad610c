/*
 * Shows unit groups in a list and sends taps on units and group menus either to the presenter or
 * to full-screen controllers opened through MainActivity. The presenter loads groups when the view
 * state is created or restored, and again on each active update. It returns them through
 * onGroupsLoaded, which fills the adapter, toggles the empty message and reports the search hint.
 * clickProcessing stays set after a unit screen opens until update runs with an activity attached.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import java.util.Locale

class GroupsController : BaseViewStateController<GroupsContract.ContractView, GroupsContract.Presenter, GroupsState>(),
        GroupsContract.ContractView, FilterableController {

    /**
     * When false, showProgressBar ignores every call, so neither the progress bar nor the empty
     * message changes.
     */
    var showProgress = true
    /**
     * Set when a unit screen is opened and cleared in update, so repeated taps open only one
     * UnitController.
     */
    var clickProcessing = false
    var contrlollerReadyListener: SearchHintReadyListener? = null

    private val groupsAdapter: GroupsAdapter = GroupsAdapter(object : GroupsAdapter.OnClickListener {
        override fun onItemClick(item: UnitModel, id: Int) {
            when (id) {
                // The position may be null, so nullable coordinates go to the presenter.
                R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                R.id.copyCoordinates -> {
                    // Locale.US keeps a dot as the decimal separator, so a latitude of 50.45 and a
                    // longitude of 30.5234 become "50.4500000, 30.5234000".
                    val coordinates = String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude)
                    presenter.copyCoordinates(coordinates)
                }
                R.id.itemMakeReport -> presenter.navigateToReports(item.id, null)
                R.id.itemSendCommand -> (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                else -> {
                    // Only plain item taps reach this branch and are guarded, so the menu actions
                    // above are never blocked.
                    if (clickProcessing) return
                    clickProcessing = true
                    (activity!! as MainActivity).showFullScreen(UnitController(item.id, item.name, item))
                }
            }
        }

        override fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>, groupId: Long?) {
            // Group menu actions use every unit id of the group, except reports, which receive
            // only the group id.
            if (item.itemId == R.id.itemSendCommand) (activity!! as MainActivity).showFullScreen(CommandsListController(unitsIds.toLongArray()))
            if (item.itemId == R.id.itemShareLocation) presenter.shareLocation(unitsIds.toLongArray())
            if (item.itemId == R.id.itemMakeReport) presenter.navigateToReports(null, groupId)

        }
    })

    init {
        // Stable ids must be enabled before the adapter gets observers, and it is attached only
        // later in onCreateView.
        groupsAdapter.setHasStableIds(true)
    }

    override fun createPresenter(): GroupsPresenter {
        return component.groupsPresenter()
    }

    override fun createViewState(): GroupsState {
        return GroupsState()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // On restore, whether the adapter is still empty is passed to the presenter.
        presenter.loadGroupsItems(groupsAdapter.itemCount == 0)
    }

    override fun onNewViewStateInstance() {
        presenter.loadGroupsItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_groups, container, false)
        with(view.findViewById(R.id.recyclerView) as RecyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null

            layoutManager = LinearLayoutManager(context)
            adapter = groupsAdapter
            // Sets no limit on recycled views of view type 0, so scrapped rows are kept in the
            // pool for reuse.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every scroll state change hides the keyboard, including the change back to
                    // idle.
                    hideKeyboard()
                }
            })
        }
        return view
    }

    override fun onGroupsLoaded(groupsItems: List<GroupModel>) {
        val groupsEmpty = groupsItems.isEmpty()
        // The message is shown only for an empty list and hidden otherwise.
        setVisible(groupsEmpty, view!!.findViewById<TextView>(R.id.noGroupsTextView))
        // The presenter is passed to the adapter again on each load, before the new data is set.
        groupsAdapter.setGroupsPresenter(presenter)
        groupsAdapter.setData(groupsItems)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidate()
        // getSearchHint ignores its argument, so 0 has no effect.
        contrlollerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, view!!.findViewById<FrameLayout>(R.id.progressBar))
            // Hides the empty message while loading so it doesn't show behind the progress bar.
            if (show) view!!.findViewById<TextView>(R.id.noGroupsTextView).setVisibilityGone()
        }
    }

    override fun update(isActive: Boolean) {
        // Clears the click guard on return, so a unit screen can be opened again.
        if (activity != null) clickProcessing = false
        if (isActive) presenter.loadGroupsItems(true)
    }

    override fun filter(query: String) {
        // Android's Filter runs the filtering off the main thread and publishes results later, so
        // the list updates asynchronously.
        groupsAdapter.filter.filter(query)
    }

    override fun getSearchHint(value: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        contrlollerReadyListener = searchHintReadyListener
    }
}
