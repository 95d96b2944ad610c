/*
 * Shows the units filed under one status: if the map has a non-empty list for that status, each
 * unit and its possibly null state become presentation items, and the view gets the list and its
 * count and hides no-data. Otherwise the view only shows no-data.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class MotionStateUnitsPresenterShowListOrNoDataClosure(
    private val map: Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>,
    private val status: UnitStatus
) :
    MvpBasePresenter.ViewAction<MotionStateUnitsContract.ContractView> {
    override fun run(view: MotionStateUnitsContract.ContractView) {
        // isNullOrEmpty covers both a missing key and an empty list, so the !! lookups below
        // cannot meet null.
        if (!map[status].isNullOrEmpty()) {
            val units = map[status]!!.toList()
                .map { it.key.toPresentation(it.value) }
            view.showList(units)
            view.showUnitsCount(map[status]!!.toList().size)
            view.showNoData(false)
        } else {
            view.showNoData(true)
        }
    }
}
