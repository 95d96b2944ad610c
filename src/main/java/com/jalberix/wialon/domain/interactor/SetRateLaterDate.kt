/*
 * Stores the current device time in milliseconds as the rate-later date in app settings.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetRateLaterDate @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    override suspend fun run() = kotlin.run {
        // Uses the device clock, so the stored value follows the phone's time setting.
        appSettingsRepository.setRateLaterDate(System.currentTimeMillis())
        right(Unit)
    }
}
