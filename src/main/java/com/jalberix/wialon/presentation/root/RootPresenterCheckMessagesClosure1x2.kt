/*
 * Shows the CMS messages badge while any message is unread and hides it otherwise. wasMessageShown
 * limits the alert to the first call that finds unread messages on this presenter.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.entities.UserMessage

internal class RootPresenterCheckMessagesClosure1x2(private val closure: RootPresenterCheckMessagesClosure) :
        (List<UserMessage>) -> Unit {

    override fun invoke(messages: List<UserMessage>) {
        val presenter = closure.presenter
        // Only isRead == false counts as unread; null does not.
        val unread = messages.filter { it.isRead == false }
        if (unread.isEmpty()) {
            presenter.hideBadge(BadgeType.CMS_MESSAGES)
            return
        }
        presenter.showBadge(BadgeType.CMS_MESSAGES)
        if (presenter.wasMessageShown) return
        presenter.wasMessageShown = true
        presenter.ifViewAttached { view ->
            if (unread.size == 1) {
                view.showSingleNewMessageAlert(unread.first())
            } else {
                // With several unread messages, the newest by time is shown, with a null time
                // counting as 0. unread is non-empty here.
                view.showMultipleNewMessagesAlert(unread.maxByOrNull { it.time ?: 0 }!!)
            }
        }
    }
}
