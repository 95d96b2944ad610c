/*
 * Runs after the names are loaded. On success, while a view is attached, it shows the server time
 * and then requests the unread names. A failure is ignored.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.ServerTime

internal class NotificationPresenterGetServerTimeWithTimezoneClosure(
    private val presenter: NotificationPresenter
): Function1<Either<Failure, ServerTime>, Unit> {
    override fun invoke(it: Either<Failure, ServerTime>) {
        it.either({ }) { time ->
            presenter.ifViewAttached {view ->
                view.setServerTime(time)
                // This call sits inside ifViewAttached, so a detached view stops the chain.
                presenter.getUnreadNotificationNames()
            }
        }
    }
}
