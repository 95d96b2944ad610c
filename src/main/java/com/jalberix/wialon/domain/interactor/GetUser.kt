/*
 * Wraps the user held by the session repository as a successful result; run takes no parameters
 * and has no failure branch of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUser @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<AppUser>() {

    override suspend fun run() = sessionRepository.user.right()
}
