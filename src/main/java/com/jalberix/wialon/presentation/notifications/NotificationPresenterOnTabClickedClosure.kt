/*
 * When a tab is clicked, shows the cached list, marks the clicked tab's messages as read and
 * refreshes badges on success.
 */
package com.jalberix.wialon.presentation.notifications

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class NotificationPresenterOnTabClickedClosure(
    private val presenter: NotificationPresenter,
    private val notificationName: String
) :
    MvpBasePresenter.ViewAction<NotificationContract.ContractView> {
    override fun run(view: NotificationContract.ContractView) {
        // A null cache throws here. The list shown is not filtered by notificationName.
        val notifications = presenter.allNotifications ?: throw NullPointerException()
        view.showNotificationList(notifications)
        presenter.markAllNotificationMessagesAsRead.params(notificationName)
            .execute { result ->
                result.either({ }, { presenter.getBadges() })
            }
    }
}
