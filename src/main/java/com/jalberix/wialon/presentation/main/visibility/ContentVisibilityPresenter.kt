/*
 * Connects the content-visibility screen to domain use cases, picking the unit or group variant
 * from the isUnits flag. The view can ask for all items, for the stored checked ids, for the
 * hosting monitoring mode, or to save new checked states built from its item-to-boolean map.
 * Results arrive later through execute callbacks and reach the view only while it is still
 * attached. Some callbacks are named closure classes that hold this presenter; others are inline
 * lambdas.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode
import com.jalberix.wialon.presentation.mapper.convertToGroups
import com.jalberix.wialon.presentation.mapper.convertToUnitIds
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ContentVisibilityPresenter @Inject constructor(
    private val searchUnits: SearchUnits,
    private val searchGroups: SearchGroups,
    private val isHostingMonitoringMode: IsHostingMonitoringMode,
    private val getMonitoringUnitIds: GetMonitoringUnitIds,
    private val getMonitoringGroupIds: GetMonitoringGroupIds,
    private val updateMonitoringUnits: UpdateMonitoringUnits,
    private val updateMonitoringGroups: UpdateMonitoringGroups
) : ContentVisibilityContract.Presenter, MvpBasePresenter<ContentVisibilityContract.ContractView>() {

    override fun updateMonitoringItems(
        states: Map<ContentVisibilityItem, Boolean>,
        isUnits: Boolean,
        isHosting: Boolean
    ) {
        // The view-side closure runs before the use case starts. With no attached view it is
        // skipped, but the update still goes ahead.
        ifViewAttached(ContentVisibilityPresenterUpdateMonitoringItemsClosure)
        if (isUnits) {
            updateMonitoringUnits(states, isHosting)
        } else {
            updateMonitoringGroups(states, isHosting)
        }
    }

    private fun updateMonitoringUnits(states: Map<ContentVisibilityItem, Boolean>, isHosting: Boolean) {
        // The checked-state map becomes unit ids through convertToUnitIds, and the hosting flag is
        // passed along with it. The result closure receives this presenter so it can reach the
        // view.
        updateMonitoringUnits.params(
            states.convertToUnitIds(),
            isHosting
        ).execute(ContentVisibilityPresenterUpdateMonitoringUnitsClosure(this))
    }

    private fun updateMonitoringGroups(states: Map<ContentVisibilityItem, Boolean>, isHosting: Boolean) {
        // This follows the same flow as for units, but the map is converted with convertToGroups.
        updateMonitoringGroups.params(
            states.convertToGroups(),
            isHosting
        ).execute(ContentVisibilityPresenterUpdateMonitoringGroupsClosure(this))
    }

    override fun loadAllItems(isUnits: Boolean) {
        ifViewAttached(ContentVisibilityPresenterLoadAllItemsClosure)
        if (isUnits) {
            loadAllUnits()
        } else {
            loadAllGroups()
        }
    }

    /**
     * isHosting may be null and is passed to the use case params unchanged. The ids come back
     * later through the view callback, not as a return value.
     */
    override fun getCheckedItemsIds(isUnits: Boolean, isHosting: Boolean?) {
        if (isUnits) {
            getMonitoringUnitIds(isHosting)
        } else {
            getMonitoringGroupIds(isHosting)
        }
    }

    override fun getMonitoringMode() {
        // The first branch of either handles failure and calls onMonitoringModeNotFound. The
        // second passes the loaded mode to the view.
        isHostingMonitoringMode.execute { resultEither ->
            resultEither.either(
                { ifViewAttached { view -> view.onMonitoringModeNotFound() } },
                { result -> ifViewAttached { view -> view.onMonitoringModeLoaded(result) } }
            )
        }
    }

    private fun getMonitoringUnitIds(isHosting: Boolean?) {
        // Unit and group id loads report through the same two view callbacks, so the view must
        // remember which kind it asked for.
        getMonitoringUnitIds.params(isHosting)
            .execute { resultEither ->
                resultEither.either(
                    { ifViewAttached { view -> view.onMonitoringModeNotFound() } },
                    { ids -> ifViewAttached { view -> view.onMonitoringIdsLoaded(ids) } }
                )
            }
    }

    private fun getMonitoringGroupIds(isHosting: Boolean?) {
        getMonitoringGroupIds.params(isHosting)
            .execute { resultEither ->
                resultEither.either(
                    { ifViewAttached { view -> view.onMonitoringModeNotFound() } },
                    { ids -> ifViewAttached { view -> view.onMonitoringIdsLoaded(ids) } }
                )
            }
    }

    private fun loadAllUnits() {
        // The search runs without params, and the closure gets this presenter to forward the
        // results.
        searchUnits.execute(ContentVisibilityPresenterLoadAllUnitsClosure(this))
    }

    private fun loadAllGroups() {
        searchGroups.execute(ContentVisibilityPresenterLoadAllGroupsClosure(this))
    }
}
