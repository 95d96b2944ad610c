package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.notifications.NotificationContract.ContractView
import com.jalberix.wialon.presentation.notifications.NotificationContract.Presenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import javax.inject.Inject

class NotificationPresenter @Inject constructor(subscriber: EventSubscriber,
                                                private val navigator: AppNavigator,
                                                private val refreshNotificationMessages: RefreshNotificationMessages,
                                                private val getNextNotificationMessages: GetNextNotificationMessages,
                                                private val getServerTimeWithZone: GetServerTimeWithZone,
                                                private val getAllNotificationNames: GetAllNotificationNames,
                                                internal val getNewNotificationMessages: GetNewNotificationMessages,
                                                internal val markAllNotificationMessagesAsRead: MarkAllNotificationMessagesAsRead,
                                                private val markNotificationsRemoved: MarkNotificationsRemoved,
                                                private val markNotificationsRemovedExcept: MarkNotificationsRemovedExcept,
                                                private val getUnreadNotificationNames: GetUnreadNotificationNames
) : BaseMvpPresenter<ContractView>(subscriber), Presenter {

    /**
     * Null until first loaded; the removal methods clear it but never set it back to null.
     */
    internal var allNotifications: MutableList<com.jalberix.wialon.domain.entities.NotificationMessage>? = null

    internal var unreadNotificationNames: MutableList<String>? = null

    internal var notificationNames: List<String>? = null
    private var nameFromSystemNotification: String? = null

    /**
     * Set by the view through setCurrentSelectedTab and read when recovering after session restore
     * or reconnect.
     */
    internal var currentSelectedTabName: String? = null

    companion object {
        private const val LOAD_NEXT_NOTIFICATIONS_COUNT = 10
        /**
         * Tab name meaning "all notifications". It is passed as-is to refresh and mark-as-read.
         */
        private const val TAB_SHOW_ALL = ""
    }


    override fun setCurrentSelectedTab(tabName: String) {
        currentSelectedTabName = tabName
    }

    override fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>) {

        for (item in ids){
            // Drops matching local entries first so the list reflects the removal before the
            // server call completes.
            allNotifications?.removeAll(NotificationPresenterMarkNotificationsAsRemovedClosure1x1(item))
        }

        markNotificationsRemoved.params(ids)
                .execute(NotificationPresenterMarkNotificationsAsRemovedClosure2)
    }

    override fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>) {

        val objectsToDeleteLocally = mutableListOf<NotificationMessage>()
        for (item in ids){
            // Each pair is (time, unit id). unit!! throws if a cached message has no unit.
            val notificationsWithCurrentId = allNotifications?.filter { it.time == item.first && it.unit!!.id == item.second }
            if (notificationsWithCurrentId != null){
                objectsToDeleteLocally.addAll(notificationsWithCurrentId)
            }
        }

        // The cache is emptied, not filtered. allNotifications stays empty until it is filled
        // again, so onTabClicked for the show-all tab goes to the refresh path instead of the
        // cached one.
        allNotifications?.clear()

        markNotificationsRemovedExcept.params(ids)
                .execute(NotificationPresenterMarkAllNotificationsAsRemovedExceptClosure2)
    }

    override fun markNotificationsAsRemovedByNameExcept(selectedName: String, ids: List<Pair<Long, Long>>) {

        val objectsToDeleteLocally = mutableListOf<NotificationMessage>()
        for (item in ids){
            val notificationsWithCurrentId = allNotifications?.filter { it.notificationName == selectedName && it.time == item.first && it.unit!!.id == item.second }
            if (notificationsWithCurrentId != null){
                objectsToDeleteLocally.addAll(notificationsWithCurrentId)
            }
        }

        // As above, the whole cache is dropped, not only the entries for selectedName.
        allNotifications?.clear()

        markNotificationsRemovedExcept.params(ids, selectedName)
                .execute(NotificationPresenterMarkNotificationsAsRemovedByNameExceptClosure2)
    }

    override fun markNotificationsAsRemovedByName(notificationName: String) {

        allNotifications?.clear()

        markNotificationsRemoved.params(null, false, notificationName)
                .execute(NotificationPresenterMarkNotificationsAsRemovedByNameClosure)
    }

    override fun checkChipsAfterNotificationRemove() {

        getAllNotificationNames.execute(NotificationPresenterCheckChipsAfterNotificationRemoveClosure(this))

    }

    override fun markAllNotificationsAsRemoved() {

        allNotifications?.clear()

        markNotificationsRemoved.params(null, true)
                .execute(NotificationPresenterMarkAllNotificationsAsRemovedClosure)
    }

    private fun handleNotificationNames() {

        ifViewAttached(object : ViewAction<ContractView> {
            override fun run(view: ContractView) {
                // Null or empty names hide the chips and show the empty state instead.
                when(notificationNames.isNullOrEmpty()){
                    false -> {
                        view.showChipsItemsList(notificationNames!!.sortedWith(NotificationPresenterHandleNotificationNamesClosure1x1x1))
                        view.showProgressBar(false)
                    }
                    else -> {
                        view.showNoNotificationsFound()
                        view.showProgressBar(false)
                        view.hideChips()
                    }
                }
            }
        })
    }

    internal fun handleData() {

        val cameFromNavMenu = nameFromSystemNotification == null
        // A non-null but empty name matches neither flag, so neither branch below runs and the
        // progress bar stays as it was.
        val cameFromPushNotification = !nameFromSystemNotification.isNullOrEmpty()

        ifViewAttached(object : ViewAction<ContractView> {
            override fun run(view: ContractView) {

                // Runs its own ifViewAttached check, so chips are handled even if this block
                // changes.
                handleNotificationNames()

                // opened from the navigation bar
                if (cameFromNavMenu){
                    when(allNotifications.isNullOrEmpty()){
                        false -> {
                            view.hideNoNotificationsFound()
                            view.showNotificationList(allNotifications!!) // show notifications for all items
                            // With exactly one notification name its chip is preselected; any
                            // other count selects the show-all tab.
                            when (notificationNames?.size == 1) {
                                true -> view.selectFirstTabWithoutAction(notificationNames!![0])
                                else -> view.selectFirstTabWithoutAction(TAB_SHOW_ALL)
                            }

                            // Everything is marked read only on the nav-menu path with a non-empty
                            // cache.
                            markAllNotificationMessagesAsRead.params(TAB_SHOW_ALL)
                                    .execute(NotificationPresenterHandleDataClosure1x1)

                            view.showProgressBar(false)
                        }
                        else -> {
                            view.selectFirstTabWithoutAction(TAB_SHOW_ALL)
                            view.showNoNotificationsFound()
                            view.showProgressBar(false)

                        }
                    }
                }

                // came from system notification
                if (cameFromPushNotification){
                    view.selectChipWithName(nameFromSystemNotification!!)
                    // Cleared after use so later reloads (session restore or reconnect calling
                    // start, or another handleData) don't jump back to this chip again.
                    nameFromSystemNotification = null

                    view.showProgressBar(false)

                }

            }
        })
    }

    override fun start(nameFromSystemNotification: String?) {

        this.nameFromSystemNotification = nameFromSystemNotification

        // The view action is queued before the refresh request is issued.
        ifViewAttached(NotificationPresenterStartClosure)
        refreshNotificationMessages.params(TAB_SHOW_ALL)
                .execute(NotificationPresenterStartClosure2(this))
    }

    internal fun getAllNotificationNames() {
        getAllNotificationNames.execute(NotificationPresenterGetAllNotificationNamesClosure(this))
    }

    internal fun getServerTimeWithTimezone() {
        getServerTimeWithZone.execute(NotificationPresenterGetServerTimeWithTimezoneClosure(this))
    }

    internal fun getUnreadNotificationNames() {
        getUnreadNotificationNames.execute(NotificationPresenterGetUnreadNotificationNamesClosure(this))
    }

    override fun onListScrolledToBottom(notificationName: String) {

        // Each scroll to the bottom asks for LOAD_NEXT_NOTIFICATIONS_COUNT (10) more messages for
        // this name only.
        getNextNotificationMessages.params(notificationName, LOAD_NEXT_NOTIFICATIONS_COUNT)
                .execute(NotificationPresenterOnListScrolledToBottomClosure(this, notificationName))

    }

    override fun onTabClicked(notificationName: String) {

        if (notificationName == TAB_SHOW_ALL) {
            // The show-all tab with cached data is redrawn from memory and returns without a
            // network refresh.
            if (!allNotifications.isNullOrEmpty()) {

                ifViewAttached(NotificationPresenterOnTabClickedClosure(this, notificationName))
                return
            }
        }

        // Only the show-all tab gets this extra view action before refreshing; named tabs go
        // straight to the refresh.
        if (notificationName == TAB_SHOW_ALL) ifViewAttached(NotificationPresenterOnTabClickedClosure2)

        refreshNotificationMessages.params(notificationName)
                .execute(NotificationPresenterOnTabClickedClosure3(this, notificationName))
    }


    override fun onAttach() {

        setOnSessionRestored {

            // A null or empty selected tab restarts the whole screen via start; otherwise only
            // that tab is reloaded.
            when(!currentSelectedTabName.isNullOrEmpty()){
                true -> onTabClicked(currentSelectedTabName!!)
                else -> start(nameFromSystemNotification)
            }
        }

        // Reconnecting recovers the same way as a restored session.
        subscribe(Event.CONNECTIVITY_RESTORED) {

            when(!currentSelectedTabName.isNullOrEmpty()){
                true -> onTabClicked(currentSelectedTabName!!)
                else -> start(nameFromSystemNotification)
            }

        }

        subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED, NotificationPresenterOnAttachClosure3(this))

    }

    internal fun updateNameListIfNeeded(newNotifications: List<NotificationMessage>) {

        val newNotificationNamesInList = mutableListOf<String>()
        // collect names that are not in the notification name list yet
        for (item in newNotifications){
            // Precondition: notificationNames must already be loaded, otherwise the !! throws.
            if (!notificationNames!!.contains(item.notificationName)){
                newNotificationNamesInList.add(item.notificationName)
            }
        }

        // Nothing new means no re-sort, no badge request and no chip redraw.
        if (newNotificationNamesInList.isEmpty()) return


        // need to update list of notification names
        notificationNames = notificationNames?.plus(newNotificationNamesInList)?.sortedWith(NotificationPresenterUpdateNameListIfNeededClosure2)
        // refresh badges
        getBadges()

        ifViewAttached(object : ViewAction<ContractView> {
            override fun run(view: ContractView) {

                view.showChipsItemsList(notificationNames!!)
                // Requires a selected tab; a null currentSelectedTabName throws here.
                view.selectChipWithName(currentSelectedTabName!!)


            }
        })



    }

    internal fun getBadges() {
        getUnreadNotificationNames.execute(NotificationPresenterGetBadgesClosure(this))
    }

    internal fun updateBadges(listOfNames: List<String>?) {
        ifViewAttached(object : ViewAction<ContractView> {
            override fun run(view: ContractView) {

                var currentSelectedName: String? = null

                    listOfNames?.forEach {

                        // The tab being viewed is taken out of the badge list. For example, names
                        // [A, B, C] with B selected show badges [A, C].
                        if (it == currentSelectedTabName) currentSelectedName = it

                    }

                // listOfNames must be non-null. A null list leaves currentSelectedName null and
                // reaches the !! in the else branch.
                when(currentSelectedName != null){
                    true -> {
                        val listWithoutSelectedName: MutableList<String> = listOfNames!!.toMutableList()
                        listWithoutSelectedName.remove(currentSelectedName!!)
                        view.showBadges(listWithoutSelectedName)
                    }
                    else -> view.showBadges(listOfNames!!)
                }

            }
        })
    }

    override fun onItemClicked(notification: NotificationMessage) {

        // The map variant is used only when both coordinates are present. Both variants require
        // unit and its iconUrl to be non-null.
        when(notification.latitude != null && notification.longitude != null){
            true -> navigator.showNotificationDetailsMap(notification.unit!!.id, notification.unit!!.name, notification.latitude!!, notification.longitude!!, notification.notificationName, notification.text, notification.formattedTime, notification.unit!!.iconUrl!!)
            else -> navigator.showNotificationDetails(notification.unit!!.id, notification.unit!!.name, notification.notificationName, notification.text, notification.formattedTime, notification.unit!!.iconUrl!!)
        }

    }

    override fun showNotificationSettings() {
        navigator.showNotificationSettings()
    }
}
