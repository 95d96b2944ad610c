/*
 * Plain injectable helper, not a UseCase, that answers synchronously whether the settings
 * repository allows changing the server.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanChangeServer @Inject constructor(
        private val settingsDataRepository: SettingsRepository
) {

    fun isChangeServerAvailable() = settingsDataRepository.canChangeServer()

}
