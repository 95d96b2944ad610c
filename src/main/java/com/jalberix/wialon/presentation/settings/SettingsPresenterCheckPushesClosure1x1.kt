/*
 * Handles a Failure for the closure it holds: FcmTokenNotAvailable calls updateToken with that
 * closure's app name, id and device, and every other failure is ignored.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.core.failure.Failure

internal class SettingsPresenterCheckPushesClosure1x1(
        private val closure: SettingsPresenterCheckPushesClosure
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        when (failure) {
            is Failure.FcmTokenNotAvailable -> closure.presenter.updateToken(closure.currentAppName, closure.currentAppId, closure.currentDevice)
            else -> Unit
        }
    }
}
