/*
 * Callback that accepts a Boolean result or a failure and discards both.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object NotificationPresenterMarkAllNotificationsAsRemovedClosure: Function1<Either<Failure, Boolean>, Unit> {
    override fun invoke(it: Either<Failure, Boolean>) {
    }
}
