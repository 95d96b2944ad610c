/*
 * Tracks one in-memory mode, either loading or do-nothing, and on apply calls onRestored on a view
 * in do-nothing mode while leaving a loading view untouched.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationSettingsState : RestorableViewState<NotificationSettingsContract.ContractView> {
    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private val KEY_TEMPLATES = NotificationSettingsState::class.java.name + "KeyTemplates"
    }

    /**
     * Only the two setters below change this value, and it starts as STATE_DO_NOTHING, so a fresh
     * instance calls onRestored on apply.
     */
    private var state: Int = STATE_DO_NOTHING


    override fun apply(view: NotificationSettingsContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_SHOW_LOADING -> {
                // nothing to restore while loading
                hashCode()
            }
            STATE_DO_NOTHING -> {
                // A null view is skipped by the safe call.
                view?.onRestored()
            }
        }
    }

    override fun restoreInstanceState(
        bundle: Bundle?
    ): RestorableViewState<NotificationSettingsContract.ContractView>? {
        // A null bundle returns null, which under Mosby's contract means no state is restored, and
        // otherwise this same instance is returned without reading the bundle.
        return bundle?.let {
            this
        }
    }

    override fun saveInstanceState(out: Bundle) {

    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }


}
