/*
 * Mosby restorable view state for the commands list that writes one integer into the Bundle under
 * a key built from the class name and reads it back on restore, while apply leaves the view as it
 * is.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class CommandsListState : RestorableViewState<CommandsListContract.ContractView> {

    companion object {

        private val KEY_STATE = CommandsListState::class.java.name + "KeyState"

        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private const val STATE_SHOW_DATA = 2
    }

    private var state: Int = 0

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, 0)
    }

    override fun apply(view: CommandsListContract.ContractView, retained: Boolean) {
    }

    /**
     * A null bundle yields null, and a bundle without the key reads as 0.
     */
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<CommandsListContract.ContractView>? {
        if (bundle == null) {
            return null
        }
        state = bundle.getInt(KEY_STATE, 0)
        return this
    }
}
