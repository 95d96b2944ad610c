/*
 * Keeps one int state for the details screen and replays it onto a view in apply. The do-nothing
 * state calls onRestored, and the loading state calls nothing. No values are written to or read
 * from the Bundle.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationDetailsState : RestorableViewState<NotificationDetailsContract.ContractView> {
    private var state = STATE_DO_NOTHING

    override fun apply(
        view: NotificationDetailsContract.ContractView?,
        retained: Boolean
    ) {

        when (state) {
            STATE_DO_NOTHING -> {
                view?.onRestored()
            }

            STATE_SHOW_LOADING -> {

            }
        }
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationDetailsContract.ContractView>? {
        // Returns this same object for any non-null bundle and null otherwise, without reading
        // anything from the bundle.
        return bundle?.let {
            return@let this
        }
    }

    override fun saveInstanceState(out: Bundle) {

    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
    }
}
