/*
 * Reads whether the session is in hosting monitoring mode and returns that flag as a right value,
 * with no parameters and no failure branch.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class IsHostingMonitoringMode @Inject constructor(
    private val session: SessionRepository
) : UseCase<Boolean>() {

    override suspend fun run() = right(session.isHostingMonitoringMode())
}
