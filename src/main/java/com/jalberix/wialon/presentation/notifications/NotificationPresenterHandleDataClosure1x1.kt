/*
 * Result callback that discards both success and failure values of any type.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object NotificationPresenterHandleDataClosure1x1: Function1<Either<Failure, Any?>, Unit> {
    override fun invoke(it: Either<Failure, Any?>) {
    }
}
