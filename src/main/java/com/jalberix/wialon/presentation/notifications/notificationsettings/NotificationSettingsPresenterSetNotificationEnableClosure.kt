/*
 * Handles the result of setting notifications enabled, where a Failure reaches only
 * LogErrorHandler and leaves the view untouched, while a Triple goes to the view through
 * SetNotificationSuccessHandler.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class NotificationSettingsPresenterSetNotificationEnableClosure(internal val presenter: NotificationSettingsPresenter) :
    (Either<Failure, Triple<Boolean, Long, Long>>) -> Unit {
    override fun invoke(result: Either<Failure, Triple<Boolean, Long, Long>>) {
        result.either(
            LogErrorHandler,
            SetNotificationSuccessHandler(
                this
            )
        )
    }
}
