/*
 * Restorable Mosby view state with one integer mode that setStateLoading and setStateNothing
 * switch. apply acts only in do-nothing mode, where it calls onRestored. Saving writes nothing to
 * the bundle, so restoring cannot carry a mode.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Bundle

import com.jalberix.wialon.presentation.notifications.NotificationContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationState : RestorableViewState<ContractView> {

    /**
     * Starts in do-nothing mode, so applying a fresh instance calls onRestored.
     */
    private var state: Int = STATE_DO_NOTHING

    override fun apply(view: ContractView?, retained: Boolean) {
        when (state) {
            // The view may be null here; the safe call then skips onRestored.
            STATE_DO_NOTHING -> view?.onRestored()
            STATE_SHOW_LOADING -> {
                hashCode()
            }
            else -> {
            }
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    override fun restoreInstanceState(
            bundle: Bundle?
    ): RestorableViewState<ContractView>? {
        // Returns null for a null bundle. For any other bundle it returns this instance, with its
        // mode unchanged.
        if (bundle == null) {
            return null
        }
        return this
    }

    override fun saveInstanceState(out: Bundle) {

    }


    companion object {

        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private val KEY_TEMPLATES = NotificationState::class.java.name + "KeyTemplates"

    }

}
