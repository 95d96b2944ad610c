/*
 * Returns the configured server URL only when settings allow changing servers, and an empty string
 * otherwise. Unlike the use cases around it, it is a plain synchronous call with no Either
 * wrapper.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class GetAccountBaseUrl @Inject constructor(private val settingsDataRepository: SettingsRepository) {

    fun getAccountBaseUrl(): String {
        var baseUrl = ""
        if (settingsDataRepository.canChangeServer()) {
            baseUrl = settingsDataRepository.getServerUrl()
        }
        return baseUrl
    }

}
