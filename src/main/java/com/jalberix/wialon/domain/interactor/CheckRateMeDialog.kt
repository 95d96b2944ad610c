package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

/**
 * The rate dialog shows once some days have passed since the install, or since the user chose "later",
 * unless the user has answered it for good.
 */
class CheckRateMeDialog @Inject constructor(private val appSettingsRepository: AppSettingsRepository) {

    fun shouldShowRateMeDialog(): Boolean {
        if (appSettingsRepository.neverShowRateDialog) return false
        if (appSettingsRepository.firstInstallDate == 0L) appSettingsRepository.firstInstallDate = System.currentTimeMillis()
        val laterDate = appSettingsRepository.rateLaterDate
        val since = if (laterDate > 0) laterDate else appSettingsRepository.firstInstallDate
        return System.currentTimeMillis() - since >= DAYS_BEFORE_SHOWING * DAY_MILLIS
    }

    companion object {
        private const val DAYS_BEFORE_SHOWING = 3
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
