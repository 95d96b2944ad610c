/*
 * Writes the first-start flag to app settings and returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetIsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    /**
     * Private with no setter in this class, so each run writes false.
     */
    private var isFirstStart: Boolean = false

    override suspend fun run() = kotlin.run {
        appSettingsRepository.setIsFirstStart(isFirstStart)
        right(Unit)
    }
}
