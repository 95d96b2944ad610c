/*
 * Shows the user's units in a RecyclerView and hands loading and item actions to a presenter. A
 * load starts from onNewViewStateInstance, onViewStateInstanceRestored or update, and its result
 * comes back through onUnitsLoaded. That call fills the adapter, toggles the empty-list text,
 * stores a short copy in the view state and sends a search hint with the unit count to the
 * registered listener. Item taps are routed by the id passed to the click listener. The
 * clickProcessing flag blocks repeated unit-info navigation until update clears it. Search text
 * goes to the adapter's filter.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showYesNoDialog
import kotlinx.android.synthetic.main.controller_units.view.*
import java.util.Locale

class UnitsListController :
    BaseViewStateController<
        UnitsListContract.ContractView,
        UnitsListContract.Presenter,
        UnitsListState>(),
    UnitsListContract.ContractView,
    FilterableController {
    lateinit var unitsAdapter: UnitsListAdapter
    var clickProcessing: Boolean = false
    var showProgress = true
    var controllerReadyListener: SearchHintReadyListener? = null

    /**
     * Puts the count into the string resource; returns null when no activity is attached.
     */
    override fun getSearchHint(unitsSize: Int): String? {
        val hint = activity?.let {
            String.format(it.resources.getString(R.string.search_among_units), unitsSize)
        }
        // An empty list shows the hint without a count
        return if (hint != null && unitsSize == 0) hint.replace("0", "") else hint
    }

    /**
     * Passes true only when the adapter holds no items. The hint is sent with a zero count until
     * onUnitsLoaded reports the real size.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadUnits(unitsAdapter.itemCount == 0)
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun createPresenter(): UnitsListContract.Presenter {
        return component.unitsListPresenter()
    }

    override fun createViewState() = UnitsListState()

    /**
     * Clears the tap guard only while an activity is attached; an inactive update leaves the list
     * untouched.
     */
    override fun update(isActive: Boolean) {
        activity?.run {
            clickProcessing = false
        }
        if (isActive) {
            controllerReadyListener?.onSearchHintReady(getSearchHint(0))
            presenter.loadUnits(true)
        }
    }

    /**
     * Yes adds the new units through the presenter and No discards them.
     */
    override fun newUnitsAvailable() {
        showYesNoDialog(activity, "Add new units?", null,
            positiveAction = { presenter.addNewUnits() },
            negativeAction = { presenter.clearNewUnits() }
        )
    }

    override fun onNewViewStateInstance() {
        presenter.loadUnits()
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    /**
     * Assumes the view exists, because the non-null assertion throws otherwise.
     */
    override fun onUnitsLoaded(units: List<UnitModel>) {
        setVisible(units.isEmpty(), view!!.noUnitsTextView)
        unitsAdapter.setUnitListPresenter(presenter)
        unitsAdapter.update(units)
        view?.unitsRecyclerView?.invalidate()
        // Keeps at most the first 15 units: 40 units store items 0 to 14, and 10 units store all
        // 10. The ArrayList copy detaches the stored list from the backing list that subList
        // points into.
        viewState?.units = ArrayList(units.subList(0, if (units.size <= 15) units.size else 15))
        controllerReadyListener?.onSearchHintReady(getSearchHint(units.size))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_units, container, false)
        view.run {
            unitsAdapter = UnitsListAdapter(
                unitsRecyclerView,
                object : OnItemClickListener<UnitModel> {
                    // The third argument is compared with view ids, not a list index; any value
                    // other than these ids opens unit info.
                    override fun onItemClick(item: UnitModel, v: View, position: Int) {
                        when (position) {
                            R.id.itemShareLocation -> {
                                presenter.shareLocation(longArrayOf(item.id))
                            }
                            R.id.itemMakeReport -> {
                                presenter.navigateToReports(
                                    listOf(item.id, null)
                                )
                            }
                            R.id.itemSendCommand -> {
                                (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                            }
                            // Locale.US forces a dot as the decimal separator, giving seven
                            // decimals per coordinate such as "12.3456789, 45.6789012".
                            R.id.copyCoordinates -> {
                                val str = String.format(
                                    Locale.US,
                                    "%.7f, %.7f",
                                    item.position?.latitude,
                                    item.position?.longitude
                                )
                                presenter.copyCoordinates(str)
                            }
                            R.id.itemNavigationApps -> {
                                presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                            }
                            else -> {
                                // Lets rapid repeated taps start only one navigation; update
                                // resets the flag.
                                if (!clickProcessing) {
                                    clickProcessing = true
                                    presenter.goToUnitInfo(item.id, item.name, item)
                                }
                            }
                        }
                    }
                }
            ).apply { setHasStableIds(true) }
            (unitsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // After change animations are turned off, the animator is removed entirely, so no item
            // animations run.
            unitsRecyclerView.itemAnimator = null
            unitsRecyclerView.layoutManager = LinearLayoutManager(context)
            unitsRecyclerView.adapter = unitsAdapter
            unitsRecyclerView.setHasFixedSize(true)
            // Removes the pool limit for view type 0, so recycled rows of that type are kept
            // rather than discarded.
            unitsRecyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            // Any scroll-state change, including the start of a drag, hides the soft keyboard.
            unitsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        return view
    }

    override fun showProgressBar(show: Boolean) {
        // When showProgress is false, presenter progress requests are ignored.
        if (showProgress) {
            setVisible(show, view!!.progressBar)
            // Hides the empty-list text while loading, so it doesn't show next to the spinner.
            if (show) view!!.noUnitsTextView.setVisibilityGone()
        }
    }

    override fun filter(query: String) {
        // Android's Filter does its filtering asynchronously, so results reach the adapter after
        // this call returns.
        unitsAdapter.filter.filter(query)
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        // A null argument stops hint delivery, because every send uses a safe call.
        controllerReadyListener = searchHintReadyListener
    }
}
