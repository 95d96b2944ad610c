/*
 * A Mosby restorable view state that holds no data: applying leaves the view untouched and saving
 * writes nothing to the Bundle.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessageContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class TriggerTypeParamInMessageState : RestorableViewState<ContractView> {
    override fun apply(view: ContractView?, retained: Boolean) {
    }

    override fun saveInstanceState(out: Bundle) {
    }

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<ContractView> {
        // There is nothing to read, so the same instance comes back even when the Bundle is null.
        return this
    }
}
