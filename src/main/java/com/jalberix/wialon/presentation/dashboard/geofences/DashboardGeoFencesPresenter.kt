/*
 * Drives the dashboard geofence list. Items from a restored view state are shown at once. Fresh
 * zones are fetched through getDashboardGeoFences when the session is restored, when a UNIT_UPDATE
 * event arrives, or when the controller becomes active. Both paths sort zones by descending unit
 * count and toggle the no-data view. A click logs an analytics event and opens that zone's units.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesContract.ContractView
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesContract.Presenter
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.geofences.toPresentation
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel

import javax.inject.Inject

class DashboardGeoFencesPresenter @Inject constructor(
    private val getDashboardGeoFences: GetDashboardGeoFences,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val listenEvents: ListenEvents
) : BaseMvpPresenter<ContractView>(subscriber), Presenter {

    override fun onItemClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        // The analytics call gets an empty callback, so its result is ignored and navigation
        // follows right after.
        analyticsPostEvent.params(AnalyticsEvent("Dashboard_Status", "status", "geofence"))
            .execute {}
        appNavigator.goToDashboardGeoFenceUnits(
            item.first, item.second
        )
    }

    override fun onNewViewStateCreated(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?) {
        // getZones is passed as a callback here rather than called, so no fetch starts in this
        // method.
        setOnSessionRestored {
            getZones()
        }
        ifViewAttached { view ->
            if (!items.isNullOrEmpty()) {
                // Pairs are sorted ascending by unit count and then reversed, so zones with the
                // most units come first. For example, sizes 1, 3, 2 become 3, 2, 1.
                view.onZonesLoaded(
                    items.toList()
                        .map { it.first to it.second }
                        .sortedBy { it.second.size }
                        .reversed()
                )
                view.showNoData(false)
            } else {
                view.showNoData(true)
            }
            // The subscription is made only inside ifViewAttached, so with no view attached no
            // UNIT_UPDATE listener is added here.
            subscribeToUpdate()
        }
    }

    override fun detachView() {
        super.detachView()
    }

    override fun attachView(view: ContractView) {
        super.attachView(view)
    }

    private fun getZones() {
        getDashboardGeoFences.execute {
            // Only the right-hand (success) branch touches the view, because the left-hand lambda
            // is empty.
            it.either({}, { zonesWithUnits ->
                ifViewAttached { view ->
                    if (zonesWithUnits.isEmpty()) {
                        view.showNoData(true)
                    } else {
                        // Domain zones and each unit/state pair are mapped to presentation models
                        // before the same descending unit-count sort.
                        view.onZonesLoaded(zonesWithUnits.toList()
                            .map { it.first.toPresentation() to it.second.map { (unit, state) -> unit.toPresentation(state) } }
                            .sortedBy { it.second.size }
                            .reversed()
                        )
                        view.showNoData(false)
                    }
                }
            })
        }
    }

    override fun onControllerUpdate(isActive: Boolean) {
        // When inactive, only the UNIT_UPDATE subscription is dropped. When active, the list
        // reloads at once and the subscription is re-added, which catches up on updates missed in
        // between.
        if (!isActive) {
            unSubscribe(Event.UNIT_UPDATE)
        } else {
            getZones()
            subscribe(Event.UNIT_UPDATE) { getZones() }
        }
    }

    private fun subscribeToUpdate() {
        // listenEvents is started with true before subscribing, and every UNIT_UPDATE triggers a
        // full reload through getZones.
        listenEvents.params(true).execute()
        subscribe(Event.UNIT_UPDATE) {
            getZones()
        }
    }
}
