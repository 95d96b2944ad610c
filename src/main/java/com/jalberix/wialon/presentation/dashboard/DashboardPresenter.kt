/*
 * Drives the dashboard screen: when a view state is created it shows the loader, loads geofences
 * with their units and unit statuses with their units, and subscribes to unit updates that repeat
 * both loads. Geofence results go through a callback object that gets this presenter and a fresh
 * list. Statuses are gathered inline, connection states first and then motion types, into one list
 * shown at the end. Each click handler posts a "Dashboard_Status" analytics event and then
 * navigates with the clicked data.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel

import javax.inject.Inject

class DashboardPresenter @Inject constructor(
    private val getDashboardGeoFences: GetDashboardGeoFences,
    private val getDashboardConnectionStates: GetDashboardConnectionStates,
    val getDashboardMotionTypes: GetDashboardMotionTypes,
    private val appNavigator: AppNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val subscriber: EventSubscriber
) : BaseMvpPresenter<DashboardContract.ContractView>(subscriber),
    DashboardContract.Presenter {

    /**
     * The analytics event is posted before navigating, and the whole list of geofence pairs is
     * passed on unchanged.
     */
    override fun onGeoFenceSeeAllClicked(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        analyticsPostEvent.params(
            AnalyticsEvent("Dashboard_Status", "status", "geofences_all")
        ).execute(DashboardPresenterOnGeoFenceSeeAllClickedClosure)
        appNavigator.goToDashboardGeoFences(items)
    }

    override fun onGeoFenceClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        analyticsPostEvent.params(
            AnalyticsEvent("Dashboard_Status", "status", "geofence")
        ).execute(DashboardPresenterOnGeoFenceClickedClosure)
        // The pair is split so the geofence and its units reach the navigator as separate
        // arguments.
        appNavigator.goToDashboardGeoFenceUnits(item.first, item.second)
    }

    override fun onStateItemClicked(item: Pair<UnitStatus, List<UnitModel>>) {
        // Maps each status to its analytics label, for example STATIONARY_IGNITION_ON gives
        // "stationary_ign"; any status not listed here gets a single-space label.
        val status = when (item.first) {
            UnitStatus.ONLINE -> "online"
            UnitStatus.OFFLINE -> "offline"
            UnitStatus.MOVING -> "moving"
            UnitStatus.STATIONARY -> "stationary"
            UnitStatus.STATIONARY_IGNITION_ON -> "stationary_ign"
            UnitStatus.NO_CURRENT_DATA -> "no_actual_state"
            UnitStatus.NO_MESSAGES -> "no_data"
            UnitStatus.DATA_DETERMINED_BY_LBS -> "lbs_data"
            else -> " "
        }
        analyticsPostEvent.params(
            AnalyticsEvent("Dashboard_Status", "status", status)
        ).execute(DashboardPresenterOnStateItemClickedClosure)
        // Navigation uses the status enum itself, not the analytics label.
        appNavigator.goToDashboardMotionStateUnits(item.first, item.second)
    }

    override fun onNewViewStateCreated() {
        // Loading starts only if a view is attached; otherwise nothing is loaded and no update
        // subscription is made.
        ifViewAttached {
            it.toggleLoader(true)
            getZones()
            getTypesWithUnits()
            subscribeToUpdate()
        }
    }

    /**
     * A new accumulator is created on each call and handed to the callback object, so a reload
     * starts from an empty list.
     */
    private fun getZones() {
        val geFencesWithUnits = mutableListOf<Pair<Geofence, List<UnitModel>>>()

        getDashboardGeoFences
            .execute(DashboardPresenterGetZonesClosure(this, geFencesWithUnits))
    }

    private fun getTypesWithUnits() {
        // This list is new on every call, so a refresh does not add to statuses from an earlier
        // load.
        val statusesWithUnits = mutableListOf<Pair<UnitStatus, List<UnitModel>>>()

        getDashboardConnectionStates.execute {
            // On a connection-state failure only the status shimmer is hidden; motion types are
            // not requested and no statuses are shown.
            it.either({
                ifViewAttached { view -> view.hideStatusShimmer() }
            }, { connectionState ->
                connectionState.forEach { unitWithTypeState ->
                    statusesWithUnits.add(
                        unitWithTypeState.key to unitWithTypeState.value.map { appUnitWithUnitState ->
                            appUnitWithUnitState.key.toPresentation(appUnitWithUnitState.value)
                        })
                }
                // Motion types are requested only after connection states were loaded
                getDashboardMotionTypes.execute { either ->
                    either.either({}, { motionType ->
                        motionType.forEach { unitWithTypeState ->
                            statusesWithUnits.add(
                                unitWithTypeState.key to unitWithTypeState.value.map { appUnitWithUnitState ->
                                    appUnitWithUnitState.key.toPresentation(appUnitWithUnitState.value)
                                })
                        }
                    })
                    // This runs after either motion-type outcome, because a motion failure is
                    // ignored, so the view still gets the connection-state entries followed by any
                    // motion-type entries.
                    ifViewAttached {
                        // toList copies the accumulator, so the view never holds the mutable list
                        // that this load fills.
                        it.showUnitsStatuses(statusesWithUnits.toList().map {
                            it.first to it.second
                        })
                        it.hideStatusShimmer()
                    }
                }
            })
        }
    }

    private fun subscribeToUpdate() {
        // Each UNIT_UPDATE event reloads statuses and then geofences without showing the loader
        // again.
        subscribe(Event.UNIT_UPDATE) {
            getTypesWithUnits()
            getZones()
        }
    }

    override fun onControllerUpdate(isActive: Boolean) {
        // When inactive, only the subscription is dropped; when active, both loads run at once and
        // the subscription is made again, so the screen catches up without waiting for the next
        // event.
        if (!isActive) unSubscribe(Event.UNIT_UPDATE) else {
            getTypesWithUnits()
            getZones()
            subscribe(Event.UNIT_UPDATE) {
                getTypesWithUnits()
                getZones()
            }
        }
    }

    /**
     * Only delegates to the base presenter; attachView below does the same.
     */
    override fun detachView() {
        super.detachView()
    }

    override fun attachView(view: DashboardContract.ContractView) {
        super.attachView(view)
    }

}
