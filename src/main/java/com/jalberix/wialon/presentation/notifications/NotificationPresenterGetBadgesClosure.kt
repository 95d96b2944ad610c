/*
 * Builds the presenter's unread list from the result and passes it to updateBadges. A failure is
 * only logged.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.e

internal class NotificationPresenterGetBadgesClosure(
    private val presenter: NotificationPresenter
): Function1<Either<Failure, List<String>>, Unit> {
    override fun invoke(it: Either<Failure, List<String>>) {
        it.either({ e("handle error") }) { names ->

            if (presenter.notificationNames?.size!! > 1 && names.isNotEmpty()) {
                presenter.unreadNotificationNames = mutableListOf<String>("")
                presenter.unreadNotificationNames!!.addAll(names)
            } else {
                presenter.unreadNotificationNames = names.toMutableList()
            }

            presenter.updateBadges(presenter.unreadNotificationNames)
        }
    }

}
