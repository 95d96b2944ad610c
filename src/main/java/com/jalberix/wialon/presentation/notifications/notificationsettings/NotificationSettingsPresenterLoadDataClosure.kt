/*
 * Starts the load chain by receiving an Either result, sending a Failure to
 * NotificationSettingsPresenterLoadDataClosure1x1 and a Boolean to LoadDataSuccessHandler, and
 * both keep this to reach the presenter.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class NotificationSettingsPresenterLoadDataClosure(internal val presenter: NotificationSettingsPresenter) :
    (Either<Failure, Boolean>) -> Unit {
    override fun invoke(result: Either<Failure, Boolean>) {
        result.either(
            NotificationSettingsPresenterLoadDataClosure1x1(this),
            LoadDataSuccessHandler(this)
        )
    }
}
