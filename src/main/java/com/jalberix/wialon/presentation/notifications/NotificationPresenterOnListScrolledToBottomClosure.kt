/*
 * Handles the result of loading the next page when the list is scrolled to the bottom. A failure
 * is only logged. On success, if a view is attached, the page is appended to the view. Messages
 * under notificationName are then marked as read without checking the outcome.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.e
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class NotificationPresenterOnListScrolledToBottomClosure(
    private val presenter: NotificationPresenter,
    private val notificationName: String
) :
    (Either<Failure, List<NotificationMessage>>) -> Unit {
    override fun invoke(either: Either<Failure, List<NotificationMessage>>) {
        either.either({ e("handle error") }, { messages: List<NotificationMessage> ->
            presenter.ifViewAttached(MvpBasePresenter.ViewAction<NotificationContract.ContractView> { view ->
                e("messages loaded")
                // The page goes only to the view, not into presenter.allNotifications, and badges
                // are not refreshed on this path.
                view.showNextNotifications(messages)

                // при обновлении тоже помечаем как прочитанные
                presenter.markAllNotificationMessagesAsRead
                    .params(notificationName)
                    .execute {
                        // в данном случае важно просто выполнить эту комнаду,
                        // результат обработывать не нужно
                    }
            })
        })
    }
}
