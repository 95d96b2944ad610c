/*
 * Reads the session's measure system setting, an integer code, and returns it as a successful
 * result with no parameters or failure branch of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUserMeasureSystem @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<Int>() {

    override suspend fun run() = sessionRepository.measureSystem.right()
}
