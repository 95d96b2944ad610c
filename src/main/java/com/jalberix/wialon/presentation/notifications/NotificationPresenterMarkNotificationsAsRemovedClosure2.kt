package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Stateless singleton, so one shared instance serves every call; the result is dropped.
 */
internal object NotificationPresenterMarkNotificationsAsRemovedClosure2 : (Either<Failure, Boolean>) -> Unit {
    override fun invoke(result: Either<Failure, Boolean>) {
        // This is a fire-and-forget operation. We don't need to do anything on success or failure.
    }
}
