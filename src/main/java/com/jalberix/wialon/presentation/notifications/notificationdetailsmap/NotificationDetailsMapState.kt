/*
 * Holds an integer state for the notification map view that is never written to the Bundle. In the
 * default state, apply calls onRestored on the view; in the loading state it applies nothing.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationDetailsMapState : RestorableViewState<NotificationDetailsMapContract.ContractView> {

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
    }

    /**
     * Starts at STATE_DO_NOTHING; the two setters switch it between the constants.
     */
    private var state: Int = STATE_DO_NOTHING

    override fun apply(view: NotificationDetailsMapContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> {
                view?.onRestored()
            }
            STATE_SHOW_LOADING -> {
            }
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    override fun saveInstanceState(out: Bundle) {
        //do nothing
    }

    /**
     * Nothing is saved, so a non-null bundle yields this object as is, and a null bundle yields
     * null.
     */
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationDetailsMapContract.ContractView>? {
        if (bundle == null) {
            return null
        }
        return this
    }
}
