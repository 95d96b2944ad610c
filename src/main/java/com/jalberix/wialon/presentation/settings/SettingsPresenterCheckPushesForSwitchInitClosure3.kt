/*
 * Sets the initial state of the push switch from a push check result. A missing FCM token calls
 * updateToken with forSwitchInit = true and leaves the switch untouched. Any other failure, or any
 * result other than HaveValidSubscription, turns the switch off.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult

internal class SettingsPresenterCheckPushesForSwitchInitClosure3(
        private val presenter: SettingsPresenter,
        private val currentAppName: String,
        private val currentAppId: String,
        private val currentDevice: String
) : (Either<Failure, PushesCheckResult>) -> Unit {

    /**
     * With a valid subscription, the user's stored choice is read asynchronously, and a failure to
     * read it leaves the switch as it is.
     */
    override fun invoke(it: Either<Failure, PushesCheckResult>) {
        it.either({ failure ->
            if (failure is Failure.FcmTokenNotAvailable) {
                // forSwitchInit tells updateToken that this call comes from setting up the switch.
                presenter.updateToken(currentAppName, currentAppId, currentDevice, forSwitchInit = true)
            } else {
                presenter.ifViewAttached { view -> view.togglePushesSwitch(false) }
            }
        }, { result ->
            if (result is PushesCheckResult.HaveValidSubscription) {
                // A valid subscription shows as on only while the user keeps the switch on
                presenter.isNotificationEnabledByUser.execute { enabled ->
                    enabled.either({ }, { isEnabled ->
                        presenter.ifViewAttached { view -> view.togglePushesSwitch(isEnabled) }
                    })
                }
            } else {
                presenter.ifViewAttached { view -> view.togglePushesSwitch(false) }
            }
        })
    }
}
