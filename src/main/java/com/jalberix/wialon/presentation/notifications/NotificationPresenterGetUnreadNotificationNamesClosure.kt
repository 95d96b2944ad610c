/*
 * Ends the load chain. It stores a mutable copy of the unread names on the presenter and calls
 * handleData. On failure it logs, and handleData is not reached.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal class NotificationPresenterGetUnreadNotificationNamesClosure(
    private val presenter: NotificationPresenter
): Function1<Either<Failure, List<String>>, Unit> {
    override fun invoke(it: Either<Failure, List<String>>) {
        it.either({ e("handle error") }) { unreadNotificationsNames ->

            presenter.unreadNotificationNames = unreadNotificationsNames.toMutableList()
            presenter.handleData()
        }
    }
}
