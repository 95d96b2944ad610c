/*
 * Stores the current server time, in milliseconds, as the date the expiration alert was last
 * shown.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetDateOfLocalExpirationAlertShown @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run() = kotlin.run {
        // Server time is read here, not the device clock.
        sessionRepository.setDateOfLastExpirationAlert(sessionRepository.getServerTimeWithZone().timeInMs)
        right(Unit)
    }
}
