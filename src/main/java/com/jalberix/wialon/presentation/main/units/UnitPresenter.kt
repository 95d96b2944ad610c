/*
 * Presenter for a single-unit screen that runs domain use cases (unit lookup, refresh of all
 * units, track, saved info tab, analytics) and delivers each result to the view only inside
 * ifViewAttached, so results arriving after the view detaches are dropped. Live refresh depends on
 * the event subscriber handed to the base presenter: receiveUnitsUpdateNotification subscribes to
 * UNIT_UPDATE, and disableUnitsUpdateNotification or destroy remove that subscription. Menu
 * actions post an analytics event first and then hand off to a navigator.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab
import com.jalberix.wialon.domain.interactor.GetUnitTrack
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import javax.inject.Inject

@ActivityContext
class UnitPresenter @Inject constructor(
        private var getAllUnits: GetAllUnitsWithState, subscriber: EventSubscriber,
        private var getUnitTrack: GetUnitTrack, private var getUnit: GetUnitWithState,
        private var intentNavigator: IntentNavigator,
        private var analyticsPostEvent: AnalyticsPostEvent,
        private val getUnitInfoTab: GetUnitInfoTab,
        private val setUnitInfoTab: SetUnitInfoTab,
        private var appNavigator: AppNavigator,
        private val isReportExecuting: IsReportExecuting
) : BaseMvpPresenter<UnitContract.ContractView>(subscriber), UnitContract.Presenter {
    override fun setUnitInfoTab(tab: Int, openState: Int) {
        // Saves the tab and its open state together as one pair; no callback is given, so the
        // result is not observed.
        setUnitInfoTab.params(Pair(tab, openState)).execute()
    }

    override fun getUnitInfoTab() {
        getUnitInfoTab.execute {
            it.either(
                    { failure ->
                        ifViewAttached {
                            // On failure the view falls back to tab 0 with open state 1.
                            it.selectTab(0, 1)
                        }
                    },
                    { tab ->
                        ifViewAttached {
                            // The stored pair's components go through toInt before reaching the
                            // view.
                            it.selectTab(tab.first.toInt(), tab.second.toInt())
                        }
                    }
            ) }
    }

    override fun getUnit(unitId: Long) {
        getUnit.params(unitId).execute {
            it.either(
                { failure -> e("Get unit Failure") },
                { unit ->
                    ifViewAttached {
                        // The use case yields a pair whose second value is passed to
                        // toPresentation when the first is mapped.
                        it.onUpdateUnit(unit.first.toPresentation(unit.second))
                    }

                }
            )
        }
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        // Refreshes once immediately, then again on every UNIT_UPDATE event until unsubscribed.
        updateUnit(id)
        subscribe(Event.UNIT_UPDATE) { updateUnit(id) }
    }

    override fun disableUnitsUpdateNotification() {
       unSubscribe(Event.UNIT_UPDATE)
    }

    override fun updateUnit(id: Long) {
        // Results of the all-units query are handled by UpdateUnitHandler, which holds a reference
        // to this presenter.
        getAllUnits.execute(UpdateUnitHandler(this))
    }

    override fun checkReportAndShowMenu() {
        ifViewAttached {
            // The view receives whether a report is currently executing, so it can build the menu
            // from that.
            it.showMenu(isReportExecuting.isReportExecuting())
        }
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")).execute { }
        // Both coordinates are asserted non-null, so a null latitude or longitude throws
        // NullPointerException after the analytics event has been posted.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun navigateToReports(itemIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")).execute { }
        appNavigator.showReport(itemIds)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun destroy() {
        super.destroy()
        // Also drops the UNIT_UPDATE subscription here, so no refresh runs after teardown.
        unSubscribe(Event.UNIT_UPDATE)
    }

    override fun getUnitTrack(unitId: Long, timeFrom: Long, timeTo: Long) {
        getUnitTrack.params(unitId, timeFrom, timeTo).execute {
            it.either(
                    {
                        ifViewAttached {

                        }
                    },
                    { positions ->
                        ifViewAttached {
                           // Loaded positions are passed to the view without mapping.
                           it.trackLoaded(positions)
                        }
                    }
            )
        }
    }
}
