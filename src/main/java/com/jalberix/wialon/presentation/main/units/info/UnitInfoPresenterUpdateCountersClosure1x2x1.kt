/*
 * View action holding a unit paired with its state. When run with a view, it maps the pair through
 * toPresentation and delivers the result via onCountersUpdated.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class UnitInfoPresenterUpdateCountersClosure1x2x1(val unit: Pair<AppUnit, UnitState>)
    : MvpBasePresenter.ViewAction<UnitInfoContract.ContractView> {
    override fun run(view: UnitInfoContract.ContractView) {
        view.onCountersUpdated(unit.first.toPresentation(unit.second))
    }
}
