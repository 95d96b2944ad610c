/*
 * Reports the first-start flag kept in app settings as a successful Boolean result; run takes no
 * parameters and adds no failure case of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class IsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Boolean>() {

    override suspend fun run() = appSettingsRepository.isFirstStart.right()
}
