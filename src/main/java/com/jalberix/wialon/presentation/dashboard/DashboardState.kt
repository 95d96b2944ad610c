/*
 * Keeps one integer state code for the dashboard view and writes it to and reads it from a Bundle
 * across recreation.
 */
package com.jalberix.wialon.presentation.dashboard

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class DashboardState : RestorableViewState<DashboardContract.ContractView> {

    private var state: Int = STATE_DO_NOTHING

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun apply(view: DashboardContract.ContractView, retained: Boolean) {
        when (state) {
        }
    }

    /**
     * A null Bundle yields null; otherwise a missing key falls back to STATE_DO_NOTHING and this
     * instance is returned.
     */
    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<DashboardContract.ContractView>? {
        if (`in` == null) return null
        state = `in`.getInt(KEY_STATE, STATE_DO_NOTHING)
        return this
    }

    companion object {
        private const val STATE_DO_NOTHING = 0
        /**
         * Prefixing the class name keeps the key distinct from other entries in the same Bundle.
         */
        private val KEY_STATE = DashboardState::class.java.name + "KeyState"
    }
}
