/*
 * Presents a unit's info screen by chaining three use cases (initialization, unit with state, then
 * hardware type only when the unit has hardware) and passing the results to the attached view; any
 * failure in that chain hides the progress bar. It also keeps sensors and counters current: a
 * single unit-update subscription reruns the update use cases for the unit id of the most recent
 * notification. An empty subscription id means not subscribed, and it is reset on disable or
 * destroy so a later notification subscribes again.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.e
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetHardwareType
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class UnitInfoPresenter @Inject constructor(private val subscriber: EventSubscriber,
                                            internal var getUnit: GetUnitWithState,
                                            private var updateSensorsInfo: UpdateSensorsInfo,
                                            internal var getHardware: GetHardwareType,
                                            private var prepareUnitInfo: UnitInfoInitialization)
    : MvpBasePresenter<UnitInfoContract.ContractView>(), UnitInfoContract.Presenter {

    internal var firstStart: Boolean = true
    private var subscriberUnitUpdateId = ""
    /**
     * Read inside the event callback when it fires, so a newer notification moves the one existing
     * subscription to another unit without resubscribing.
     */
    private var notificationUnitId = 0L
    override fun loadSections(unitId: Long) {
        // Each step starts only after the previous one succeeds; unit.first is the unit, and
        // unit.second is passed with it to toPresentation.
        prepareUnitInfo.params(unitId).execute { it.either({
            e("prepare unit Failure")
            ifViewAttached { view -> view.showProgressBar(false) }
        }, {
            getUnit.params(unitId).execute { it.either({
                e("Get unit Failure")
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { unit ->
                if (unit.first.hardware != null) {
                    // With hardware set, sections reach the view only after hardware loads, so a
                    // hardware failure leaves the view with no sections at all.
                    getHardware.params(unit.first.hardware!!).execute { it.either({
                        e("Load Hardware Failure")
                        ifViewAttached { view -> view.showProgressBar(false) }
                    }, { hw ->
                        ifViewAttached { view ->
                            view.onSectionsLoaded(unit.first.toPresentation(unit.second))
                            view.onHwLoaded(hw)
                        }
                    }) }
                } else {
                    ifViewAttached { view -> view.onSectionsLoaded(unit.first.toPresentation(unit.second)) }
                }
            }) }
        }) }
    }

    override fun getUnit(unitId: Long) {
        getUnit.params(unitId).execute { it.either({
            e("Get unit Failure")
        }, { unit ->
            ifViewAttached { view ->
                view.onUpdateUnit(unit.first.toPresentation(unit.second))
            }
        }) }
    }

    private fun updateCounters(unitId: Long) {
        getUnit.params(unitId).execute(UnitInfoPresenterUpdateCountersClosure(this))
    }

    private fun updateSensorsInfo(id: Long) {
        updateSensorsInfo.params(id).execute(UnitInfoPresenterUpdateSensorsInfoClosure(this))
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        notificationUnitId = id
        updateSensorsInfo(id)
        // Subscribe to unit updates only once
        if (subscriberUnitUpdateId.isEmpty()) subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) {
            updateSensorsInfo(notificationUnitId)
            updateCounters(notificationUnitId)
        }
    }

    override fun disableUnitsUpdateNotification() {
        // Resetting to empty lets receiveUnitsUpdateNotification subscribe afresh next time.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun destroy() {
        super.destroy()
        // Dropping the subscription here keeps later unit-update events from calling into this
        // presenter after it is destroyed.
        disableUnitsUpdateNotification()
    }
}
