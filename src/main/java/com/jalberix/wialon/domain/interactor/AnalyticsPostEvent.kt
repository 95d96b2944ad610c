/*
 * Use case that forwards one analytics event to the analytics repository: the caller sets the
 * event with params, which returns this same instance for chaining, and then run posts it and
 * returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsPostEvent @Inject constructor(
        private val analyticsRepository: AnalyticsRepository
) : UseCase<Unit>() {

    /**
     * lateinit, so calling run before params throws UninitializedPropertyAccessException; each
     * params call replaces the previous event.
     */
    private lateinit var event: AnalyticsEvent

    fun params(event: AnalyticsEvent): AnalyticsPostEvent {
        this.event = event
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        analyticsRepository.postEvent(event)
        return right(Unit)
    }

}
