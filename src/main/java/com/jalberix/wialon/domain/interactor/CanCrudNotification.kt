/*
 * Use case that wraps settingsRepository.canCrudNotification() in right, so run yields the
 * repository's Boolean as it is and has no Left path of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanCrudNotification @Inject constructor(
        private val settingsRepository: SettingsRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> = right(settingsRepository.canCrudNotification())

}
