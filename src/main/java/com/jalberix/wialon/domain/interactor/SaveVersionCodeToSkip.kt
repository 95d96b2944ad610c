/*
 * Stores the given version code as the one to skip in app settings, as a direct synchronous call
 * outside the UseCase flow.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class SaveVersionCodeToSkip @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    fun setVersionCodeToSkip(availableVersion: Int) {
        appSettingsRepository.setVersionCodeToSkip(availableVersion)
    }
}
