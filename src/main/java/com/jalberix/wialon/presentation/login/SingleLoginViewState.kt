/*
 * Remembers across recreation whether a login was under way. On apply, the restored view retries
 * it through tryLogin; the idle state does nothing.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class SingleLoginViewState : RestorableViewState<SingleLoginContract.ContractView> {

    companion object {
        /**
         * The class-name prefix keeps this key apart from other entries in the same Bundle.
         */
        private val KEY_STATE = SingleLoginViewState::class.java.name + "KeyState"
        private const val STATE_DO_NOTHING = 0
        private const val STATE_LOGGING = 1
    }

    private var state: Int = STATE_DO_NOTHING

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun apply(view: SingleLoginContract.ContractView?, retained: Boolean) {
        if (state == STATE_LOGGING) view?.tryLogin()
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<SingleLoginContract.ContractView>? {
        // A missing bundle gives null instead of this state.
        if (bundle == null) return null

        // A bundle without the key restores as idle.
        state = bundle.getInt(KEY_STATE, STATE_DO_NOTHING)

        return this
    }

    fun setStateLogging() {
        state = STATE_LOGGING
    }
}
