/*
 * Drives the map screen: it loads units when the map is ready and passes them to the attached view
 * as presentation models. If no units come back, it first updates the session's monitoring items
 * based on the selected monitoring tab, then loads the units again. Location tracking is switched
 * on and off through ListenLocation together with a LOCATION_UPDATE event subscription. Unit and
 * zone-visibility events trigger reloads, and every result reaches the view only through
 * ifViewAttached.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.e
import javax.inject.Inject

class MapPresenter @Inject constructor(
        subscriber: EventSubscriber
        , private var navigator: AppNavigator
        , internal var getAllUnits: GetAllUnits
        , private val listenLocation: ListenLocation
        , private val getLocation: GetLocation
        , private val intentNavigator: IntentNavigator
        , private var updateMonitoringUnits: UpdateSessionItems
        , private val getMonitoringTab: GetMonitoringTab
        , private val canCrudGeoFences: CanCrudGeoFences
        , private val canCrudNotification: CanCrudNotification
) : BaseMvpPresenter<MapContract.ContractView>(subscriber),
        MapContract.Presenter {

    override fun onMapReady() {
        // A failed load is only logged, so the view keeps whatever units it already shows.
        getAllUnits.execute { result ->
            result.either(
                    { _ -> e("Load units Failure") },
                    { result ->
                        if (result.isEmpty()) {
                            // An empty list is not sent to the view here; the view hears about
                            // units only after the monitoring update reloads them.
                            handleEmptyUnitsList()
                        } else {
                            ifViewAttached { view -> view.onUnitsLoaded(result.toPresentation()) }
                        }
                    }
            )
        }
    }

    // With no units loaded, the monitoring list is switched to units when the units tab is selected (or unknown)
    internal fun handleEmptyUnitsList() {
        // If reading the tab fails, the code falls back to the units tab (isUnit = true).
        getMonitoringTab.execute { result ->
            result.either(
                    { _ -> updateMonitoring(isUnit = true) },
                    { monitoringTab -> updateMonitoring(isUnit = monitoringTab == MainContentController.TAB_UNITS) }
            )
        }
    }

    internal fun updateMonitoring(isUnit: Boolean) {
        // A failed update is ignored and no reload follows; on success the whole unit list is
        // fetched again.
        updateMonitoringUnits.params(isUnit).execute { result ->
            result.either({}) {
                getAllUnits.execute { units ->
                    units.either(
                            { _ -> e("Load units Failure") },
                            { units -> ifViewAttached { view -> view.onUnitsLoaded(units.toPresentation()) } }
                    )
                }
            }
        }
    }

    override fun startLocationUpdate() {
        // Listening is enabled before subscribing, so each later LOCATION_UPDATE event triggers a
        // fresh location fetch.
        listenLocation.params(true).execute { }
        subscribe(Event.LOCATION_UPDATE) {
            updateMyLocation()
        }
    }

    override fun stopLocationUpdate() {
        // Undoes both steps of startLocationUpdate, so location events no longer reach this
        // presenter.
        listenLocation.params(false).execute { }
        unSubscribe(Event.LOCATION_UPDATE)
    }

    override fun updateMyLocation() {
        getLocation.execute(MapPresenterUpdateMyLocationClosure(this))
    }

    override fun subscriberUnitUpdate() {
        subscribe(Event.UNIT_UPDATE) {
            updateUnits()
        }
        // Zone visibility changes fetch no data here; the view is only told to reload its
        // geofences.
        subscribe(Event.ZONE_VISIBILITY_UPDATE) {
            ifViewAttached { it.reloadGeoFences() }
        }
    }

    override fun updateUnits() {
        getAllUnits.execute(MapPresenterUpdateUnitsClosure(this))
    }

    override fun goToInfoMap(unitId: Long, unitName: String, unit: UnitModel?) {
        // The unit may be null; the id and name are always passed on.
        navigator.showUnitInfo(unitId, unitName, unit = unit)
    }
}
