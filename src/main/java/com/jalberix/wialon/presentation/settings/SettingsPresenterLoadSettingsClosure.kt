/*
 * Passes loaded settings to the settings view when one is attached. A failure, or a detached view,
 * drops the result without any message.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Settings

internal class SettingsPresenterLoadSettingsClosure(private val presenter: SettingsPresenter) :
        (Either<Failure, Settings>) -> Unit {

    override fun invoke(it: Either<Failure, Settings>) {
        it.either({ }, { settings -> presenter.ifViewAttached { view -> view.onSettingsLoaded(settings) } })
    }
}
