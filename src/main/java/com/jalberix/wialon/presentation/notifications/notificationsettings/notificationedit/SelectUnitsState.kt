/*
 * Restorable view state that holds nothing: applying it leaves the view unchanged, saving writes
 * nothing to the Bundle, and restoring returns the same instance.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class SelectUnitsState : RestorableViewState<SelectUnitsContract.ContractView> {
    override fun apply(view: SelectUnitsContract.ContractView?, retained: Boolean) {}
    override fun saveInstanceState(out: Bundle) {}
    override fun restoreInstanceState(inState: Bundle?): RestorableViewState<SelectUnitsContract.ContractView> {
        return this
    }
}
