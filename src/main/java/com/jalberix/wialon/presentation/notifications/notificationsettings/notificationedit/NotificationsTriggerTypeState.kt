/*
 * Keeps the trigger-type screen's restorable view state as one integer mode. Nothing is written to
 * the bundle, and restoreInstanceState returns this same object for any non-null bundle. After a
 * restore the mode is whatever the field already holds, starting at STATE_DO_NOTHING, so apply
 * then calls the view's onRestored.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationsTriggerTypeState : RestorableViewState<NotificationsTriggerTypeContract.ContractView> {
	
	companion object {
		private const val STATE_DO_NOTHING = 0
		private const val STATE_SHOW_LOADING = 1
	}
	
	private var state: Int = 0
	
	override fun saveInstanceState(out: Bundle) {
	
	}
	
	override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationsTriggerTypeContract.ContractView>? {
		return if (bundle == null) {
			null
		} else {
			this
		}
	}
	
	override fun apply(view: NotificationsTriggerTypeContract.ContractView?, retained: Boolean) {
		when (state) {
			STATE_DO_NOTHING -> view?.onRestored()
			STATE_SHOW_LOADING -> hashCode()
		}
	}
	
	fun setStateNothing() {
		state = STATE_DO_NOTHING
	}
	
	fun setStateLoading() {
		state = STATE_SHOW_LOADING
	}
}
