/*
 * Handles a PushesCheckResult only while the view is attached. A valid subscription is left as it
 * is, and a subscription with another FCM token asks the view to avoid duplication.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult

internal class SettingsPresenterCheckPushesClosure1x2(
        private val closure: SettingsPresenterCheckPushesClosure
) :
        (PushesCheckResult) -> Unit {

    override fun invoke(result: PushesCheckResult) {
        closure.presenter.ifViewAttached { view ->
            when (result) {
                is PushesCheckResult.HaveValidSubscription -> {
                    // Do nothing.
                }
                is PushesCheckResult.HaveSubscriptionWithAnotherFcm -> {
                    view.requestAvoidDuplication()
                }
                is PushesCheckResult.NoSubscription -> {
                    // With no subscription, pushes are registered using the same app name, id and
                    // device that were checked.
                    closure.presenter.registerPushes(closure.currentAppName, closure.currentAppId, closure.currentDevice)
                }
            }
        }
    }
}
