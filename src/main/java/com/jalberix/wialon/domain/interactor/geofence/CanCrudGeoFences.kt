/*
 * Returns the settings repository's canCrudGeoFences map (Long keys to Boolean flags) unchanged,
 * wrapped with right(); it takes no parameters.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository

import javax.inject.Inject

class CanCrudGeoFences @Inject constructor(private val settingsRepository: SettingsRepository) : UseCase<MutableMap<Long, Boolean>>() {

    override suspend fun run() = settingsRepository.canCrudGeoFences().right()
}
