/*
 * Holds no view state: applying does nothing, saving writes nothing to the bundle, and restoring
 * returns the same instance.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class TriggerTypeGeofenceState: RestorableViewState<TriggerTypeGeoFenceContract.ContractView> {
    override fun apply(view: TriggerTypeGeoFenceContract.ContractView?, retained: Boolean) {}

    override fun saveInstanceState(out: Bundle) {}

    /**
     * Ignores the bundle, including a null one, and returns this object unchanged.
     */
    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<TriggerTypeGeoFenceContract.ContractView> {
        return this
    }
}
