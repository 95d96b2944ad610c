/*
 * View state for the unit history screen that keeps nothing. apply does nothing and no state is
 * written to the Bundle.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class UnitHistoryViewState : RestorableViewState<UnitHistoryContract.ContractView> {

    override fun apply(contractView: UnitHistoryContract.ContractView?, retained: Boolean) {
        // no-op
    }

    override fun saveInstanceState(out: Bundle) {
        // no-op
    }

    override fun restoreInstanceState(state: Bundle?): RestorableViewState<UnitHistoryContract.ContractView> {
        // The incoming Bundle, null or not, is ignored, and this same empty instance is returned.
        return this
    }
}
