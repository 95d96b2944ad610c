/*
 * Presenter for the groups screen. loadGroupsItems refreshes session items, and on success
 * subscribeToUpdate listens for unit update events. Each event runs getGroupedUnits, which passes
 * the grouped units to updateGroups, and that hands them to a main-thread coroutine.
 * subscriberUnitUpdateId is the only state shared across calls: stopUpdate and detachView clear
 * it. The menu actions post an analytics event, then forward to the navigators.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.e

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ActivityContext
class GroupsPresenter @Inject constructor(
    private val getGroupedUnitsWithState: GetGroupedUnitsWithState,
    private val updateSessionItems: UpdateSessionItems,
    private val subscriber: EventSubscriber,
    private val listenEvents: ListenEvents,
    private val appNavigator: AppNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val intentNavigator: IntentNavigator,
    private val isReportExecuting: IsReportExecuting
): BaseMvpPresenter<GroupsContract.ContractView>(subscriber), GroupsContract.Presenter {

    /**
     * Id returned by subscriber.subscribe. It stays empty while no listener is registered, so
     * subscribeToUpdate registers only once and later calls just refetch.
     */
    private var subscriberUnitUpdateId: String = ""

    override fun isReportExecuting(): Boolean {
        return isReportExecuting.isReportExecuting()
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")).execute { }
        // Both coordinates are unwrapped with !!, so callers must pass non-null values.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun stopUpdate() {
        // Clearing the id as well as unsubscribing makes the next subscribeToUpdate register a
        // fresh listener instead of only refetching.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun detachView() {
        // Dropping the subscription before the base detach keeps unit update events from starting
        // fetches after the view is gone.
        stopUpdate()
        super.detachView()
    }

    override fun loadGroupsItems(showProgress: Boolean) {
        // Stores a retry that reruns this load with the same showProgress flag once the session is
        // restored.
        setOnSessionRestored {
            loadGroupsItems(showProgress)
        }
        if (showProgress) ifViewAttached { view -> view.showProgressBar(true) }
        updateSessionItems.params(false).execute {
            it.either({
                e("Update Data Flags Failure")
                // The progress bar is hidden here only on failure; success continues to
                // subscribeToUpdate.
                ifViewAttached { view -> view.showProgressBar(false) }
            }, {
                subscribeToUpdate()
            })
        }
    }

    fun subscribeToUpdate() {
        if (subscriberUnitUpdateId.isEmpty()) {
            // Event listening is started only with the first subscription. For example, a second
            // load while subscribed skips both steps and calls getGroupedUnits directly.
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { getGroupedUnits() }
        } else {
            getGroupedUnits()
        }
    }

    override fun navigateToReports(unitId: Long?, groupId: Long?) {
        // A non-null unitId marks the unit menu; otherwise the group menu is logged. Both ids go
        // to showReport as a two-element list, nulls included.
        val key = if (unitId != null) "unit_menu" else "group_menu"
        analyticsPostEvent.params(AnalyticsEvent(key, "type", "REPORT_FROM_MENU")).execute { }
        appNavigator.showReport(listOf(unitId, groupId))
    }

    /**
     * Failure only hides the progress bar. Success passes each group with its units and their
     * possibly null states to updateGroups.
     */
    private fun getGroupedUnits() {
        getGroupedUnitsWithState.execute {
            it.either({
                ifViewAttached { view ->
                    view.showProgressBar(false)
                }
            }, { groupedUnits ->
                updateGroups(groupedUnits)
            })
        }
    }

    fun updateGroups(groupsWithItems: Map<Group, Map<AppUnit, UnitState?>>) {
        // Runs GroupsPresenterUpdateGroupsClosure in GlobalScope on the main dispatcher, built
        // from this presenter and the map.
        GlobalScope.launch(Dispatchers.Main, block = GroupsPresenterUpdateGroupsClosure(this, groupsWithItems))
    }
}
