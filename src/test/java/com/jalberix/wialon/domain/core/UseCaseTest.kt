/*
 * Checks how UseCase.handleException maps exceptions from the data layer to Failure values.
 */
package com.jalberix.wialon.domain.core

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.LocalExpiredException
import com.jalberix.wialon.domain.core.failure.Failure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseTest {

    /**
     * Only gives access to handleException; run has to be overridden but is never called, and
     * runBlocking is needed because handleException is called from a suspending context.
     */
    private class Failing : UseCase<Unit>() {
        override suspend fun run(): Either<Failure, Unit> = right(Unit)
        fun failureOf(e: Exception) = runBlocking { handleException(e) }
    }

    @Test
    fun serverErrorsFromTheDataLayerBecomeTheirFailures() {
        val useCase = Failing()
        // Enterprise error codes 4 and 8 both become InvalidTokenFailure, 7 becomes
        // AccessDeniedFailure and 1 becomes InvalidSessionFailure.
        assertEquals(Either.Left(Failure.InvalidTokenFailure), useCase.failureOf(EnterpriseException(4)))
        assertEquals(Either.Left(Failure.InvalidTokenFailure), useCase.failureOf(EnterpriseException(8)))
        assertEquals(Either.Left(Failure.AccessDeniedFailure), useCase.failureOf(EnterpriseException(7)))
        assertEquals(Either.Left(Failure.InvalidSessionFailure), useCase.failureOf(EnterpriseException(1)))
        assertEquals(Either.Left(Failure.LocalExpirationFailure), useCase.failureOf(LocalExpiredException()))
        // Any other exception type falls through to UnknownFailure.
        assertEquals(Either.Left(Failure.UnknownFailure), useCase.failureOf(IllegalStateException()))
    }
}
