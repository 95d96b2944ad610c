/*
 * Drives the units list screen. Attaching the view checks whether new units are available and
 * subscribes to UNIT_CREATED, so each created unit repeats that check. loadUnits shows progress if
 * asked, refreshes the session's monitored units and registers a reload for when the session is
 * restored. subscribeToUpdate starts event listening and keeps one UNIT_UPDATE subscription whose
 * id lives in subscriberUnitUpdateId; each update event reloads the sorted list, and stopUpdate,
 * also run on detach, drops it. Menu actions post an analytics event, then hand off to the app or
 * intent navigator.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.e
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AddNewUnits
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ClearNewUnits
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class UnitsListPresenter
@Inject
constructor(
        private var getUnits: GetUnitsWithStates,
        private var updateMonitoringUnits: UpdateSessionItems,
        private val subscriber: EventSubscriber,
        private val itemRepository: ItemRepository,
        private val appNavigator: AppNavigator,
        private val intentNavigator: IntentNavigator,
        private val listenEvents: ListenEvents,
        private var analyticsPostEvent: AnalyticsPostEvent,
        private var isReportExecuting: IsReportExecuting,
        private var isNewUnitsAvailable: IsNewUnitsAvailable,
        private var addNewUnits: AddNewUnits,
        private var clearNewUnits: ClearNewUnits

) : BaseMvpPresenter<UnitsListContract.ContractView>(subscriber), UnitsListContract.Presenter {

    // Cleared to empty by stopUpdate; subscribeToUpdate subscribes only while it is empty, which
    // keeps at most one UNIT_UPDATE handler registered by this presenter.
    private var subscriberUnitUpdateId = ""

    override fun isReportExecuting(): Boolean = isReportExecuting.isReportExecuting()

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    override fun attachView(view: UnitsListContract.ContractView) {
        super.attachView(view)
        // Runs after the base attach so the view is attached when the availability result arrives.
        checkNewUnits()
    }

    private fun checkNewUnits() {
        // A failure is ignored; only a true result reaches the view, and only if it is still
        // attached when the callback runs.
        isNewUnitsAvailable.execute { either ->
            either.either({
            }, { result ->
                if (result) {
                    ifViewAttached {
                        it.newUnitsAvailable()
                    }
                }
            })
        }
        subscribeToCreate()
    }

    override fun addNewUnits() {
        addNewUnits.execute { }
    }

    override fun clearNewUnits() {
        clearNewUnits.execute { }
    }

    override fun copyCoordinates(coordinates: String) {
        // The analytics result is ignored, and the copy happens whether or not posting succeeds.
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")).execute(UnitsListPresenterOpenNavigateAppClosure)
        // Both coordinates must be non-null here, because the !! operators throw otherwise.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun loadUnits(showProgress: Boolean) {
        // Registered again on every call, so a restored session reloads with the progress bar
        // shown even if this call passed false.
        setOnSessionRestored { loadUnits(true) }
        if (showProgress) {
            ifViewAttached { it.showProgressBar(true) }
        }
        // Refreshes the session's unit items, and the closure object handles the outcome.
        updateMonitoringUnits.params(true).execute(UnitsListPresenterLoadUnitsClosure3(this))
    }

    override fun stopUpdate() {
        // Clearing the id after unsubscribing lets a later subscribeToUpdate register a fresh
        // subscription.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    private fun getUnits() {
        // On failure the progress bar is only hidden and the current list stays. On success each
        // map entry becomes a model through toPresentation, and the list is naturally sorted
        // before display.
        getUnits.execute { either ->
            either.either({
                e("Load units Failure")
                ifViewAttached {
                    it.showProgressBar(false)
                }
            }) { result ->
                ifViewAttached {
                    val items = result.map { (key, value) -> key.toPresentation(value) }
                    it.onUnitsLoaded(items.unitNaturalOrderSort())
                    it.showProgressBar(false)
                }
            }
        }
    }

    private fun subscribeToCreate() {
        subscribe(Event.UNIT_CREATED) {
            checkNewUnits()
        }
    }

    internal fun subscribeToUpdate() {
        // For example, the first call after stopUpdate subscribes, and a second call while
        // subscribed skips to getUnits for an immediate reload.
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) {
                getUnits()
            }
        } else {
            getUnits()
        }
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun navigateToReports(listIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")).execute(UnitsListPresenterNavigateToReportsClosure)
        appNavigator.showReport(listIds)
    }

    override fun detachView() {
        super.detachView()
        // Removes the UNIT_UPDATE subscription so update events no longer trigger reloads for a
        // detached view.
        stopUpdate()
    }
}
