/*
 * Stores a token in app settings, writing an empty string when the token is null; unlike the other
 * use cases this is a plain synchronous call.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class UpdateFcmToken @Inject constructor(
    private val appSettings: AppSettingsRepository
) {

    fun setToken(token: String?) {
        appSettings.fcmToken = token ?: ""
    }
}
