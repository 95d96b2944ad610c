/*
 * A restorable Mosby view state that saves and restores an integer state code in a Bundle and
 * branches on that code when applied to the view.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class CommandState : RestorableViewState<CommandContract.ContractView> {

    /**
     * Holds one of the STATE_ constants and is 0 (STATE_DO_NOTHING) until restoreInstanceState
     * reads a bundle.
     */
    private var state: Int = 0


    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, STATE_DO_NOTHING)
    }


    override fun apply(view: CommandContract.ContractView, retained: Boolean) {
        when(state) {
            STATE_SHOW_LOADING -> {
            }
            STATE_SHOW_DATA -> {
            }
            else -> {
            }
        }
    }

    override fun restoreInstanceState(stateBundle: Bundle?): RestorableViewState<CommandContract.ContractView>? {
        // A null bundle means there is nothing to restore, so null is returned instead of this. A
        // bundle without the key falls back to STATE_DO_NOTHING.
        if (stateBundle == null) {
            return null
        }
        this.state = stateBundle.getInt(KEY_STATE, STATE_DO_NOTHING)
        return this
    }

    companion object {
        private val KEY_STATE = CommandState::class.java.name + "KeyState"
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private const val STATE_SHOW_DATA = 2
    }
}
