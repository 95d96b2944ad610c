/*
 * Updates the settings screen from the user's messages; failures are ignored. The presenter's
 * shouldShowBadgeBecauseOfNewMessages records whether any message is unread, and an attached view
 * shows or hides the messages button and the unread count.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UserMessage

internal class SettingsPresenterGetUserMessagesClosure(private val presenter: SettingsPresenter) :
        (Either<Failure, List<UserMessage>>) -> Unit {

    override fun invoke(it: Either<Failure, List<UserMessage>>) {
        it.either({ }, { messages ->
            val unreadCount = messages.count { message -> message.isRead == false }
            presenter.shouldShowBadgeBecauseOfNewMessages = unreadCount > 0
            presenter.ifViewAttached { view ->
                if (messages.isEmpty()) view.hideInfoMessagesButton() else view.showInfoMessagesButton()
                if (unreadCount > 0) {
                    view.showUnreadMessagesCount(unreadCount)
                } else {
                    view.hideUnreadMessagesCount()
                    // The settings badge is hidden only with no unread messages and a null
                    // daysUntilAccountBlock; otherwise it is left as is.
                    if (presenter.daysUntilAccountBlock == null) view.hideSettingsBadge()
                }
            }
        })
    }
}
