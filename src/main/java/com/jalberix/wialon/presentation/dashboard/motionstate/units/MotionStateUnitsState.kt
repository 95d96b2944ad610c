/*
 * Saves and restores one integer view state through a Bundle. The only defined value,
 * STATE_DO_NOTHING, has an empty branch in apply, so a restored state leaves the view unchanged.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class MotionStateUnitsState : RestorableViewState<MotionStateUnitsContract.ContractView> {
    private var state = 0
    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<MotionStateUnitsContract.ContractView>? {
        // A null bundle returns null instead of this, so nothing is restored.
        return if (`in` == null) null else {
            state = `in`.getInt(KEY_STATE, STATE_DO_NOTHING)
            this
        }
    }

    override fun apply(view: MotionStateUnitsContract.ContractView, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> {
                //Nothing to do
            }
        }
    }

    companion object {
        /**
         * The class name prefix keeps this key apart from other keys in the same Bundle.
         */
        private val KEY_STATE = MotionStateUnitsState::class.java.name + "KeyState"
        private const val STATE_DO_NOTHING = 0
    }
}
