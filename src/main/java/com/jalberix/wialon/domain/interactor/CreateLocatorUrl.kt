/*
 * Use case that asks the session repository to build a locator URL from a time and an array of
 * unit ids. params must be called first, because run dereferences both fields with !! and throws
 * if either is still null.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CreateLocatorUrl @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<String>() {

    private var time: Long? = null
    private var unitsIds: LongArray? = null

    fun params(time: Long, unitsIds: LongArray): CreateLocatorUrl {
        this.time = time
        this.unitsIds = unitsIds
        return this
    }

    override suspend fun run(): Either<Failure, String> {
        return right(sessionRepository.createLocatorUrl(time!!, unitsIds!!))
    }
}
