/*
 * Holds the presenter and the current app name, app id and device, so that both branch closures,
 * built with this instance, can read them.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult

internal class SettingsPresenterCheckPushesClosure(
        val presenter: SettingsPresenter,
        val currentAppName: String,
        val currentAppId: String,
        val currentDevice: String
) : (Either<Failure, PushesCheckResult>) -> Unit {

    override fun invoke(it: Either<Failure, PushesCheckResult>) {
        it.either(SettingsPresenterCheckPushesClosure1x1(this), SettingsPresenterCheckPushesClosure1x2(this))
    }
}
