/*
 * Decides whether to show the what's-new screen and, on every call, stores the current version
 * code as the last one seen. A second call within the same version therefore returns false. A
 * missing current version code is stored as Int.MIN_VALUE.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository
import javax.inject.Inject

class CheckWhatsNew @Inject constructor(
        private val appSettings: AppSettingsRepository,
        private val whatNewRepo: WhatsNewRepository
) {

    fun shouldShowWhatsNew(): Boolean {
        val firstRunWasExecuted = appSettings.isFirstStart
        // get last version code before plate is shown
        val lastVersionCode = appSettings.lastVersionCode
        val currentAppVersion = appSettings.getCurrentVersionCode()?.toLong()
                ?: Int.MIN_VALUE.toLong()
        val whatsNewItems = whatNewRepo.whatsNewItems
        // Throws if no last version code is stored; a stored value of 2767 or more suppresses the
        // screen.
        val isDebug = lastVersionCode!! >= 2767L
        appSettings.lastVersionCode = currentAppVersion
        return (!firstRunWasExecuted && lastVersionCode != currentAppVersion && !isDebug
                && whatsNewItems != null && whatsNewItems.isNotEmpty())
    }

}
