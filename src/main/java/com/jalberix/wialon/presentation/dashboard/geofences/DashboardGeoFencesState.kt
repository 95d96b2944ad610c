/*
 * Saves and restores a single integer view state for the geofence dashboard through a Bundle.
 * apply handles only STATE_DO_NOTHING, whose branch is empty, so restoring changes nothing in the
 * view.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import android.os.Bundle

import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class DashboardGeoFencesState : RestorableViewState<ContractView> {
    companion object {
        private const val STATE_DO_NOTHING = 0
        private val KEY_STATE = DashboardGeoFencesState::class.java.name + "KeyState"
    }

    private var state: Int = 0

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun apply(view: ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> {

            }
        }
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ContractView>? {
        bundle?.let {
            // A null bundle returns null. Otherwise the stored int, defaulting to
            // STATE_DO_NOTHING, is read back and this instance is returned.
            state = it.getInt(KEY_STATE, STATE_DO_NOTHING)
            return this
        }
        return null
    }
}
