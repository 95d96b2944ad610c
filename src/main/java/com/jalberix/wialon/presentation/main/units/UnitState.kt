package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

/**
 * View state of [UnitController]: the tab and the panel state are read again from the settings on restore
 */
class UnitState : RestorableViewState<UnitContract.ContractView> {

    override fun saveInstanceState(out: Bundle) {
    }

    override fun apply(view: UnitContract.ContractView?, retained: Boolean) {
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<UnitContract.ContractView> = this
}
