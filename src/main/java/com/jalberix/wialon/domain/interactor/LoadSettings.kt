/*
 * Returns the settings object of the current session user as a successful result, reading it from
 * the user held by the session repository on each run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class LoadSettings @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<Settings>() {

    override suspend fun run() = sessionRepository.user.settings.right()
}
