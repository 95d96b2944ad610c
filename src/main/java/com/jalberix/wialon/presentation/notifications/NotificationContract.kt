/*
 * Declares both sides of a Mosby MVP notifications screen. The presenter takes user actions: tab
 * selection, item taps, scrolling to the bottom and removal requests. The view renders chips with
 * badges, the notification list, progress, the empty state and server time.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationContract {

    /**
     * Typed on ContractView, so Mosby can attach this presenter only to a view of this contract.
     */
    interface Presenter : MvpPresenter<ContractView> {
        fun onAttach()
        fun start(nameFromSystemNotification: String?)
        fun onTabClicked(notificationName: String)
        fun showNotificationSettings()
        fun onItemClicked(notification: NotificationMessage)
        fun onListScrolledToBottom(notificationName: String)
        /**
         * The removal variants target the listed id pairs, all notifications, one name, or all or
         * one name apart from the listed pairs.
         */
        fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>)
        fun markAllNotificationsAsRemoved()
        fun markNotificationsAsRemovedByName(notificationName: String)
        fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>)
        fun markNotificationsAsRemovedByNameExcept(
            selectedName: String,
            map: List<Pair<Long, Long>>
        )

        fun checkChipsAfterNotificationRemove()
        fun setCurrentSelectedTab(tabName: String)
    }

    interface ContractView : MvpView {
        fun showBadges(listOfNames: List<String>)
        fun showChipsItemsList(names: List<String>)
        fun hideChips()
        fun selectChipWithName(name: String)
        fun setServerTime(time: ServerTime)
        fun showChips()
        fun showProgressBar(show: Boolean)
        fun showNotificationList(notifications: List<NotificationMessage>)
        fun showNextNotifications(notifications: List<NotificationMessage>)
        fun removeBadgeFromChip(chipName: String)
        fun addNewNotifications(notifications: List<NotificationMessage>)
        fun showNoNotificationsFound()
        fun hideNoNotificationsFound()
        fun onRestored()
        fun selectFirstChip()
        fun selectFirstTabWithoutAction(name: String)
    }
}
