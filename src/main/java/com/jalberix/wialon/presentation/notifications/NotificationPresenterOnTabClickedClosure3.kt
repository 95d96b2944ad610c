/*
 * Handles the result of loading one notification's messages. A failure only hides the progress
 * bar. On success it shows either the empty placeholder or the list, then marks those messages
 * read for notificationName. All view work runs inside ifViewAttached, so nothing runs while the
 * view is detached.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.e

class NotificationPresenterOnTabClickedClosure3(private val presenter: NotificationPresenter, private val notificationName: String) : (Either<Failure, List<NotificationMessage>>
) -> Unit {
    override fun invoke(it: Either<Failure, List<NotificationMessage>>) {
        it.either({
            e("handle error")
            presenter.ifViewAttached { it.showProgressBar(false) }
        }, { messages ->
            presenter.ifViewAttached {
                if (messages.isEmpty()) {
                    it.showNoNotificationsFound()
                } else {
                    it.hideNoNotificationsFound()
                    it.showNotificationList(messages)
                    // Badges are refreshed only when marking as read succeeds; a failure there is
                    // ignored.
                    presenter.markAllNotificationMessagesAsRead.params(notificationName).execute {
                        it.either({}, { presenter.getBadges() })
                    }
                }
                it.showProgressBar(false)
            }
        })
    }

}
