/*
 * Shows the units that belong to one geofence and routes the unit menu actions. A new view
 * instance first shows the units it was given, or the empty state. It then reloads the
 * geofence-to-units data whenever a restored session or a UNIT_UPDATE event fires. Each reload
 * finds this geofence's entry, maps each unit with its state to a presentation model, and pushes
 * the list, the count and the empty flag to the view. onControllerUpdate drops the UNIT_UPDATE
 * subscription while the controller is inactive and, when it becomes active again, reloads at once
 * and subscribes again. Menu actions post an analytics event where one is built, then hand off to
 * a navigator.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsContract.ContractView
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsContract.Presenter
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.geofences.toDomain
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class GeoFencesUnitsPresenter @Inject constructor(private val getDashboardGeoFences: GetDashboardGeoFences,
                                                  private val listenEvents: ListenEvents,
                                                  private var isReportExecuting: IsReportExecuting,
                                                  private val intentNavigator: IntentNavigator,
                                                  private var analyticsPostEvent: AnalyticsPostEvent,
                                                  private val appNavigator: AppNavigator,
                                                  private val subscriber: EventSubscriber) :
		BaseMvpPresenter<ContractView>(subscriber), Presenter {

	private fun getGeoFencesWithUnits(geoFence: GeoFenceWithVisibleState) {
		getDashboardGeoFences.execute {
			it.either({
				// do nothing
			}) { geofencesWithUnits ->
				ifViewAttached { view ->
					if (geofencesWithUnits[geoFence.toDomain()].isNullOrEmpty()) {
						view.showNoData(true)
					} else {
						// Each map entry pairs a unit with its state. For example, an entry
						// holding 3 units gives a list of 3 models and a count of 3.
						val result = geofencesWithUnits[geoFence.toDomain()]?.toList()
							?.map { (unit, state) -> unit.toPresentation(state) }
						result?.let { list -> view.showList(list) }
						result?.let { list -> view.showUnitsCount(list.size) }
						// Clears the empty state that an earlier reload or the initial list may
						// have shown.
						view.showNoData(false)
					}
				}
			}
		}
	}

	override fun openNavigateApp(latitude: Double?, longitude: Double?) {
		analyticsPostEvent.params(AnalyticsEvent("unit_menu",
				"type", "OPEN_MAPS_APP")).execute {/*do nothing*/ }
		intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
	}

	override fun shareLocation(id: LongArray) {
		appNavigator.shareLocation(id)
	}

	override fun navigateToReports(listIds: List<Long?>) {
		analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type",
				"REPORT_FROM_MENU")).execute {/*do nothing*/ }
		appNavigator.showReport(listIds)
	}

	override fun copyCoordinates(coordinates: String) {
		analyticsPostEvent.params(AnalyticsEvent("unit_menu",
				"type", "COPY_COORDINATES")).execute {/*do nothing*/ }
		intentNavigator.copyCoordinates(coordinates)
	}

	override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
		appNavigator.showUnitInfo(id, name, false, unit)
	}

	override fun isReportExecuting(): Boolean {
		return isReportExecuting.isReportExecuting()
	}

	override fun onNewViewInstance(address: GeoFenceWithVisibleState, units: List<UnitModel>?) {
		// Registered before the view work, so a restored session reloads from the data source
		// rather than from the list passed in.
		this.setOnSessionRestored {
			getGeoFencesWithUnits(address)
		}
		// The units passed in are shown at once. Later reloads replace them.
		ifViewAttached { view ->
			if (units.isNullOrEmpty()) {
				view.showNoData(true)
			} else {
				view.showList(units)
				view.showUnitsCount(units.size)
			}
			view.showTitle()
			listenEvents.params(true).execute()
			// The subscription is made only when a view is attached.
			subscribe(Event.UNIT_UPDATE) { getGeoFencesWithUnits(address) }
		}
	}

	override fun onControllerUpdate(isActive: Boolean, address: GeoFenceWithVisibleState) {
		if (!isActive) {
			// While the controller is inactive, unit updates no longer trigger reloads.
			unSubscribe(Event.UNIT_UPDATE)
		} else {
			// Reloads first, because any updates that arrived while unsubscribed were missed.
			getGeoFencesWithUnits(address)
			subscribe(Event.UNIT_UPDATE) { getGeoFencesWithUnits(address) }
		}
	}
}
