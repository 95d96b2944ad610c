/*
 * Keeps one integer mode for the edit screen and replays it when a view is attached: the default
 * mode calls onRestored on the view, and the loading mode does nothing.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationEditState : RestorableViewState<NotificationEditContract.ContractView> {

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1

        private val KEY_STATE = "${NotificationEditState::class.java.name}KeyState"
    }

    /**
     * Starts at STATE_DO_NOTHING, so onRestored is called until setStateLoading changes the mode.
     */
    private var state: Int = STATE_DO_NOTHING


    override fun apply(view: NotificationEditContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> view?.onRestored()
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

    /**
     * A non-null bundle returns this same instance without reading anything from it, so the mode
     * stays whatever this object already held; a null bundle gives null.
     */
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationEditContract.ContractView>? {
        return if (bundle == null) null
        else this
    }

    /**
     * Writes nothing into out, so the mode lasts only as long as this object itself is kept.
     */
    override fun saveInstanceState(out: Bundle) {}
}
