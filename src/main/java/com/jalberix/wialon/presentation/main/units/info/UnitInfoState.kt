package com.jalberix.wialon.presentation.main.units.info

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

/**
 * View state of [UnitInfoController]: the sections are loaded again on restore
 */
class UnitInfoState : RestorableViewState<UnitInfoContract.ContractView> {

    override fun saveInstanceState(out: Bundle) {
    }

    override fun apply(view: UnitInfoContract.ContractView?, retained: Boolean) {
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<UnitInfoContract.ContractView> = this
}
