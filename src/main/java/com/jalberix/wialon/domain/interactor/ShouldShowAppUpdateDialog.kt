/*
 * Decides whether to offer an app update: only when the available version code is above the
 * skipped one and the app is not white labeled.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class ShouldShowAppUpdateDialog @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    fun shouldShowAppUpdateDialog(availableVersion: Int): Boolean {
        // The !! throws if no version code to skip is stored.
        val versionCodeToSkip = appSettingsRepository.getVersionCodeToSkip()!!
        // For example, skip 40 and available 42 gives true; available 40 gives false because the
        // comparison is strict.
        return versionCodeToSkip < availableVersion && !appSettingsRepository.isAppWhiteLabeled()
    }
}
