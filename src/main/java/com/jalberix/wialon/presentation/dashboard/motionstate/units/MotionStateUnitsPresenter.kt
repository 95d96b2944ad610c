/*
 * Shows the units that fall under one motion or connection status and keeps that list current.
 * Grouped units come from one of two dashboard interactors, chosen by the status, and are handed
 * with the status to a closure run against the attached view. Reloads happen on session restore
 * and on each UNIT_UPDATE event. The subscription is made when a view state is created or the
 * controller turns active, and dropped when it turns inactive. Most menu actions post an analytics
 * event before delegating to a navigator.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class MotionStateUnitsPresenter @Inject constructor(
    private val getDashboardMotionTypes: GetDashboardMotionTypes,
    private val getDashboardConnectionStates: GetDashboardConnectionStates,
    private var isReportExecuting: IsReportExecuting,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ListenEvents,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber
) : BaseMvpPresenter<MotionStateUnitsContract.ContractView>(subscriber), MotionStateUnitsContract.Presenter {

    private fun showListOrNoData(
        type: UnitStatus,
        unitsByStatus: Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>
    ) {
        // The closure gets the whole status map plus the requested status, so picking the matching
        // list happens inside it.
        ifViewAttached(MotionStateUnitsPresenterShowListOrNoDataClosure(unitsByStatus, type))
    }

    /**
     * ONLINE and OFFLINE are read from connection states and every other status from motion types.
     * The left branch is empty, so a failed load leaves the view as it was.
     */
    private fun getTypesWithUnits(type: UnitStatus) = when (type) {
        UnitStatus.ONLINE, UnitStatus.OFFLINE -> getDashboardConnectionStates.execute { either ->
            either.either(
                { },
                { showListOrNoData(type, it) }
            )
        }
        else -> getDashboardMotionTypes.execute { either ->
            either.either(
                { },
                { showListOrNoData(type, it) }
            )
        }
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")).execute {}
        // Both coordinates are force-unwrapped, so a null latitude or longitude throws
        // NullPointerException after the analytics event has been posted.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    override fun navigateToReports(listIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")).execute {}
        appNavigator.showReport(listIds)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute {}
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun isReportExecuting() = isReportExecuting.isReportExecuting()

    override fun onNewViewStateInstance(type: UnitStatus, units: List<UnitModel>?) {
        // Registering the restore callback first means a recovered session reloads the same
        // status.
        setOnSessionRestored { getTypesWithUnits(type) }
        ifViewAttached { view ->
            when {
                // Units passed in are shown directly; null or empty shows the no-data state, and
                // fresh data arrives only via restore or update events.
                !units.isNullOrEmpty() -> {
                    view.showList(units)
                    view.showUnitsCount(units.size)
                }
                else -> view.showNoData(true)
            }
            view.showTitle()
            listenEvents.params(true).execute()
            // Each UNIT_UPDATE event reruns the load for this same status.
            subscribe(Event.UNIT_UPDATE) { getTypesWithUnits(type) }
        }
    }

    override fun onControllerUpdate(isActive: Boolean, type: UnitStatus) {
        when {
            // When inactive, update events are dropped. When active, data is fetched at once and
            // the subscription is renewed.
            !isActive -> unSubscribe(Event.UNIT_UPDATE)
            else -> {
                getTypesWithUnits(type)
                subscribe(Event.UNIT_UPDATE) { getTypesWithUnits(type) }
            }
        }
    }
}
