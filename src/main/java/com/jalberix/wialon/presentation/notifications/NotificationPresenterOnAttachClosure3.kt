/*
 * Fetches new notification messages and merges them into the presenter's cached list and the
 * attached view. A fetch failure is dropped silently. On success, the rest runs only while a view
 * is attached. If the cache is missing or empty, presenter.start(null) takes over. Otherwise the
 * messages are merged, sorted, passed to updateNameListIfNeeded and shown. The current tab is then
 * marked as read, and badges are refreshed.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import java.util.ArrayList

internal class NotificationPresenterOnAttachClosure3(private val presenter: NotificationPresenter) : () -> Unit {
    override fun invoke() {
        presenter.getNewNotificationMessages.params("").execute { either ->
            either.either({ }, { messages: List<NotificationMessage> ->
                presenter.ifViewAttached(MvpBasePresenter.ViewAction<NotificationContract.ContractView> { view ->
                    if (presenter.allNotifications.isNullOrEmpty()) {
                        // Nothing else runs in this branch, so no messages are marked as read
                        // here.
                        presenter.start(null)
                    } else {
                        presenter.allNotifications?.addAll(messages)
                        // Sorting after the merge keeps the cache newest first: times 9 and 5 plus
                        // a new 7 give 9, 7, 5.
                        presenter.allNotifications?.sortByDescending { it.time }

                        presenter.updateNameListIfNeeded(messages)

                        // A null tab name fails this check and falls through to the filter below.
                        if (presenter.currentSelectedTabName == "") {
                            view.addNewNotifications(messages)
                        } else {
                            val list = ArrayList<NotificationMessage>()
                            messages.forEach {
                                if (it.notificationName == presenter.currentSelectedTabName) {
                                    list.add(it)
                                }
                            }
                            view.addNewNotifications(list)
                        }

                        // A failure here is ignored, and badges refresh only on success.
                        presenter.markAllNotificationMessagesAsRead.params(
                            presenter.currentSelectedTabName ?: ""
                        ).execute { result ->
                            result.either({ }, { presenter.getBadges() })
                        }
                    }
                })
            })
        }
    }
}
