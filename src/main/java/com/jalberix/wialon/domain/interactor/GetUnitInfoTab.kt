/*
 * Returns the pair of ints the session stores for the unit info tab, always wrapped as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUnitInfoTab @Inject constructor(
    private val sessionRepository: SessionRepository
) :
    UseCase<Pair<Int, Int>>() {

    override suspend fun run(): Either<Failure, Pair<Int, Int>> =
        right(sessionRepository.getUnitInfoTab())

}
