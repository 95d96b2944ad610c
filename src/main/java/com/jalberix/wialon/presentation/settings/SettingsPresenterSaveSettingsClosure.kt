/*
 * Handles the result of saving settings by discarding it, failure and success alike.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object SettingsPresenterSaveSettingsClosure : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        // Ignore
    }
}
