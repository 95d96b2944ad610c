/*
 * Implements the notification repository by pairing remote calls for notification templates and
 * push registration with a local store of received notification messages, scoping nearly every
 * local call by the session's user id and server URL hash. Templates come from the remote side,
 * and their target ids are resolved against freshly loaded units or groups. Messages enter through
 * notificationReceived or a server refresh and are read back in pages. Two pieces of mutable state
 * are shared across calls: a paging offset that refreshNotificationMessages resets and
 * getNextNotificationMessages advances, and a per-name count of new messages that
 * getNewNotificationMessages clears. Marking messages read raises ALL_NOTIFICATIONS_READ once no
 * unread rows remain.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.NotificationRepository

internal class NotificationDataRepository(private val notificationRemote: NotificationRemote,
                                          private val itemRemote: ItemRemote,
                                          private val sessionLocal: SessionLocal,
                                          private val appSettingsLocal: AppSettingsLocal,
                                          private val notificationLocal: NotificationLocal,
                                          private val eventObservable: EventObservable) : NotificationRepository {

    /**
     * Start row for the next page in getNextNotificationMessages. refreshNotificationMessages sets
     * it to the first page size, and each later page adds its requested limit, whether or not that
     * many rows came back.
     */
    private var notificationMessagesOffset = 0
    /**
     * Counts messages received per notification name since the last clear. notificationReceived
     * increments it, and every getNewNotificationMessages call clears the whole map, whichever
     * branch runs.
     */
    private var newNotificationMessages = mutableMapOf<String, Int>()


    /**
     * This and the other mark methods forward to the local store, passing the current session's
     * user id and server URL hash as scope.
     */
    override fun markNotificationAsRemoved(notificationTime: Long, unitId: Long) {
        notificationLocal.markNotificationAsRemoved(notificationTime, unitId, sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    override fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>) {
        notificationLocal.markNotificationAsRemovedByNameExcept(notificationName, notificationsIds, sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    override fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>) {
        notificationLocal.markNotificationAsRemovedExcept(notificationsIds, sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    override fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>) {
        notificationLocal.markNotificationsAsRemoved(notifications, sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    override fun markAllNotificationMessagesAsRemoved() {
        notificationLocal.markAllNotificationMessagesAsRemoved(sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    override fun markNotificationAsRemovedByName(notificationName: String) {
        notificationLocal.markNotificationsMessagesAsRemovedByName(notificationName, sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    /**
     * Returns null when the remote gives no details; otherwise the template is converted using the
     * measure setting of the session's resource.
     */
    override fun getNotificationDetailedInfo(notificationId: Long): NotificationTemplate? =
        notificationRemote.getNotificationTemplateDetails(sessionLocal.resourceId, notificationId, sessionLocal.sid)?.toDomain(sessionLocal.getResourceMeasure(sessionLocal.resourceId))

    /**
     * Returns the same template it was given, without applying isEnable to it; the flag is only
     * sent to the remote.
     */
    override fun enableNotification(notificationTemplate: NotificationTemplate, isEnable: Boolean): NotificationTemplate {
        notificationRemote.enable(notificationTemplate.toData(sessionLocal.resourceId), isEnable, sessionLocal.sid)
        return notificationTemplate

    }

    override fun deleteNotification(notificationTemplate: NotificationTemplate) {
        notificationRemote.delete(notificationTemplate.toData(sessionLocal.resourceId), sessionLocal.sid)
    }

    /**
     * Replaces whatever actions toData produced with one "mobile_apps" action. Its "apps" value is
     * a JSON object string keyed by the app name, holding a one-element array with the user id;
     * for example, app name "App" and user 42 give {"App":[42]}. store_msg is sent as "1".
     */
    override fun createNotification(notificationTemplate: NotificationTemplate) {
        val appName = appSettingsLocal.getAppName()
        val notificationData = notificationTemplate.toData(sessionLocal.resourceId)
        val jsonArray = JsonArray()
        val tNodeAction = JsonObject()
        tNodeAction.addProperty("t", "mobile_apps")
        val pNodeAction = JsonObject()
        pNodeAction.addProperty("apps", "{\"" + appName + "\":[" + sessionLocal.userId + "]}")
        pNodeAction.addProperty("store_msg", "1")
        tNodeAction.add("p", pNodeAction)
        jsonArray.add(tNodeAction)
        notificationData.actions = jsonArray
        notificationRemote.create(notificationData, sessionLocal.getlang(), sessionLocal.getTimeZoneInServerFormat(), sessionLocal.sid)
    }

    override fun updateNotification(notificationTemplate: NotificationTemplate) {
        notificationRemote.update(sessionLocal.resourceId, sessionLocal.userId, notificationTemplate.toData(sessionLocal.resourceId), sessionLocal.sid)
    }

    /**
     * Loads all units and groups once per call, then turns each template's itemsIds into Items.
     * Templates with an empty id list are left out of the result entirely.
     */
    override fun getNotificationTemplates(): List<NotificationTemplate> {
        val units = itemRemote.loadAllUnits(sessionLocal.sid)
        val groups = itemRemote.loadAllGroups(sessionLocal.sid)
        val data = itemRemote.loadNotificationTemplate(sessionLocal.resourceId, sessionLocal.sid)
        val templates = mutableListOf<NotificationTemplate>()
        data.forEach {
            if (it.itemsIds.isNotEmpty()) {
                // the template targets units if its first id is a known unit, otherwise groups
                val isUnitType = units.any { unit -> unit.id == it.itemsIds.first().toLong() }
                val items = mutableListOf<Item>()
                it.itemsIds.forEach { itemId ->
                    if (isUnitType) {
                        // A missing unit or group skips only this id, not the template. For
                        // example, ids [5, 9] where only 5 is a known unit yield a template with
                        // one item.
                        val unitData = units.firstOrNull { unit -> unit.id == itemId.toLong() } ?: return@forEach
                        // The icon URL gets the session id appended as a query parameter, the same
                        // way convertDataMessagesToDomain builds it; unit items pass false as the
                        // fourth argument.
                        items.add(Item(unitData.id, unitData.name
                                ?: "", unitData.iconUrl + "?sid=" + sessionLocal.sid, false))
                    } else {
                        // Group items pass true and also carry the group's unit ids.
                        val groupData = groups.firstOrNull { group -> group.id == itemId.toLong() } ?: return@forEach
                        items.add(Item(groupData.id, groupData.name
                                ?: "", groupData.iconUrl + "?sid=" + sessionLocal.sid, true, groupData.unitIds))
                    }
                }
                val notificationTemplate = it.toDomain(sessionLocal.getResourceMeasure(sessionLocal.resourceId))
                notificationTemplate.items = items
                templates.add(notificationTemplate)
            }
        }
        return templates
    }

    /**
     * The switch is keyed by user id and the main API URL, not by the server URL hash used for
     * messages.
     */
    override fun getNotificationSwitchStatus(): Boolean =
            appSettingsLocal.getNotificationSwitchStatus(sessionLocal.userId, UrlSource.mainApiUrl)

    override fun setNotificationSwitchStatus(isEnabled: Boolean) {
        appSettingsLocal.setNotificationSwitchStatus(sessionLocal.userId, UrlSource.mainApiUrl, isEnabled)
    }

    /**
     * Sends the current FCM token with push type "fcm". urlHash is the hash of the main API URL
     * only when the session can change server, and null otherwise.
     */
    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        val regData = notificationRemote.registerPush(MobileAppData(
                name = currentAppName,
                registrationId = appSettingsLocal.getFcmToken(),
                userId = sessionLocal.userId,
                userName = sessionLocal.userName, appId = currentAppId, device = currentDevice, pushType = "fcm",
                urlHash = if (sessionLocal.canChangeServer()) UrlSource.mainApiUrl.hashCode() else null), sessionLocal.sid
        )
        // This runs only after registerPush has returned, and the registration it returns is added
        // to the session's mobile app list.
        setNotificationSwitchStatus(true)
        sessionLocal.addMobileApp(regData)
    }

    /**
     * Does nothing when no stored registration matches the app name, app id and device. Otherwise
     * it sets urlHash from sessionLocal.serverUrl and the current FCM token on that record before
     * sending it again.
     */
    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        getMobileAppData(currentAppName, currentAppId, currentDevice)?.let {
            it.urlHash = if (sessionLocal.canChangeServer()) sessionLocal.serverUrl.hashCode() else null
            notificationRemote.registerPush(it.apply { registrationId = appSettingsLocal.getFcmToken() }, sessionLocal.sid
            )
        }
    }

    /**
     * Matches the current FCM token as well as name, app id and device, so a stored registration
     * holding a different token is not unregistered here. The record returned by the remote is
     * removed from the session.
     */
    override fun disablePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        getMobileAppDataWithSameFcm(currentAppName, currentAppId, currentDevice)?.let {
            val unRegData = notificationRemote.unRegisterPush(it, sessionLocal.sid)
            sessionLocal.removeMobileApp(unRegData)
        }
    }

    private fun getMobileAppData(currentAppName: String, currentAppId: String, currentDevice: String): MobileAppData? =
            sessionLocal.getMobileAppProperties()?.find { it.appId == currentAppId && it.device == currentDevice && it.name == currentAppName }


    private fun getMobileAppDataWithSameFcm(currentAppName: String, currentAppId: String, currentDevice: String): MobileAppData? =
            sessionLocal.getMobileAppProperties()?.find {
                it.appId == currentAppId && it.device == currentDevice && it.name == currentAppName
                        && it.registrationId == appSettingsLocal.getFcmToken()
            }


    /**
     * The message is always inserted, but it is counted only when the insert did not return -1, it
     * belongs to the current server hash and user, and either feature flag is on.
     */
    override fun notificationReceived(message: NotificationMessage) {
        val id = notificationLocal.insertNotificationMessage(message.toData())
        if (id != -1L &&
            message.serverHash == sessionLocal.serverUrlHash &&
            message.userId == sessionLocal.userId) {
            if (Features.isShowNotifications() || Features.isPushAvailable()) {
                // For example, two accepted messages named "Speeding" leave the count for
                // "Speeding" at 2.
                val messagesCount = newNotificationMessages[message.notificationName] ?: 0
                newNotificationMessages[message.notificationName] = messagesCount + 1
            }
        }
    }

    /**
     * With an empty name, it sums every name's count and reads that many rows across all names.
     * With a name, it reads that name's own count of rows. Both branches start at row 0 and clear
     * the whole map. For example, with counts {A: 2, B: 3}, an empty name reads 5 rows, while "A"
     * reads 2 and B's 3 is cleared too.
     */
    override fun getNewNotificationMessages(notificationName: String): List<NotificationMessage> {
        return if (notificationName.isEmpty()) {
            var allNotification = 0
            newNotificationMessages.forEach {
                allNotification += it.value
            }
            convertDataMessagesToDomain(allNotification)
        } else {
            val messages = convertDataMessagesToDomain(notificationLocal.getMessages(sessionLocal.userId, notificationName,
                    sessionLocal.serverUrlHash, 0, newNotificationMessages[notificationName] ?: 0))
            newNotificationMessages.clear()
            messages
        }
    }

    /**
     * Overload taking a row count: it reads that many rows from offset 0 across all names,
     * converts them, and clears the new-message counts.
     */
    private fun convertDataMessagesToDomain(messagesCount: Int): List<NotificationMessage> {
        val messages = convertDataMessagesToDomain(notificationLocal.getMessages(
                sessionLocal.userId,
                sessionLocal.serverUrlHash, 0, messagesCount))
        newNotificationMessages.clear()
        return messages
    }

    override fun markAllNotificationMessagesAsRead() {
        notificationLocal.markAllNotificationMessagesAsRead(sessionLocal.userId, sessionLocal.serverUrlHash)
        // Runs after marking, so the event reflects the updated rows.
        checkUnread()
    }

    override fun markSelectedNotificationMessagesAsRead(notificationName: String) {
        notificationLocal.markSelectedNotificationMessagesAsRead(sessionLocal.userId, notificationName, sessionLocal.serverUrlHash)
        checkUnread()
    }

    private fun checkUnread() {
        // Fires the event only when the store reports no unread rows for this user and server
        // hash; otherwise nothing is emitted.
        if (notificationLocal.getUnreadNotifications(sessionLocal.userId, sessionLocal.serverUrlHash).isEmpty()) {
            eventObservable.notify(Event.ALL_NOTIFICATIONS_READ)
        }
    }

    override fun getCurrentNotificationsName(): List<String> {
        // The set drops duplicate names while keeping first-seen order, because mutableSetOf is
        // insertion-ordered.
        val names: MutableSet<String> = mutableSetOf()
        names.addAll(notificationLocal.getNotificationsName(sessionLocal.userId, sessionLocal.serverUrlHash))
        return names.toList()
    }

    /**
     * An empty name pages across all notifications. For example, after a refresh with limit 20 the
     * offset is 20, so the next call with limit 20 reads rows 20 to 39 and leaves the offset at
     * 40.
     */
    override fun getNextNotificationMessages(messageName: String, limit: Int): List<NotificationMessage> {
        val notificationMessages = if (messageName.isEmpty()) {
            convertDataMessagesToDomain(
                    notificationLocal.getMessages(sessionLocal.userId,
                            sessionLocal.serverUrlHash, notificationMessagesOffset, limit))
        } else
            convertDataMessagesToDomain(notificationLocal.getMessages(sessionLocal.userId, messageName,
                    sessionLocal.serverUrlHash, notificationMessagesOffset, limit))
        notificationMessagesOffset += limit
        return notificationMessages
    }

    override fun refreshNotificationMessages(messageName: String, limitOfResult: Int): List<NotificationMessage> {
        // Only the all-notifications view fetches from the server. A named view reads local rows
        // only.
        if (messageName == "") {
            try {
                val lastRefreshTime = sessionLocal.lastUserRefreshTime
                val validMessages: MutableList<NotificationMessageData> = mutableListOf()
                // Requests messages for the template ids held in the session, or for an empty list
                // when there are none, in the window from the last refresh time to the current
                // server time.
                val notifications = sessionLocal.notificationTemplates?.map { it.id.toInt() } ?: listOf()
                val currentTimeOnServer = sessionLocal.serverTime
                val messages = notificationRemote.getLastNotificationMessages(
                        resourceId = sessionLocal.resourceId,
                        userId = sessionLocal.userId,
                        notifications = notifications,
                        lastRefreshTime = lastRefreshTime,
                        currentTimeOnServer = currentTimeOnServer,
                        messagesNumber = MAX_LOAD_PER_USER,
                        sid = sessionLocal.sid)
                val allMessages = mutableListOf<NotificationMessageData>()
                // The remote result is a map whose lists are merged into one list before sorting.
                messages.entries.forEach { allMessages.addAll(it.value) }
                validMessages.addAll(allMessages)
                if (validMessages.size > 1) {
                    validMessages.sortWith(NotificationDataRepositoryRefreshNotificationMessagesInlinedSortByDescendingClosure())
                }
                // At most MAX_LOAD_PER_USER rows are inserted, taken from the front of the sorted
                // list.
                val msgToInsert = validMessages.take(MAX_LOAD_PER_USER)
                // When the server can change, every message to insert is stamped with the main API
                // URL hash, and that hash also scopes the row limit. Otherwise the received
                // serverHash is kept and the limit uses 0.
                val serverUrlHash = if (sessionLocal.canChangeServer()) {
                    val serverUrl = UrlSource.mainApiUrl.hashCode()
                    for (i in 0 until msgToInsert.size) {
                        msgToInsert[i].serverHash = serverUrl
                    }
                    serverUrl
                } else 0
                notificationLocal.insertNotificationMessages(msgToInsert)
                // Trims stored rows for this user and hash to MAX_LOAD_PER_USER after the insert.
                notificationLocal.limitNotificationsRows(MAX_LOAD_PER_USER, sessionLocal.userId, serverUrlHash)
                // Moves only after a successful insert; on an exception it keeps its old value, so
                // the next refresh asks for the same window again.
                sessionLocal.lastUserRefreshTime = currentTimeOnServer
            } catch (e: Exception) {
                // Failures are printed and swallowed, so the locally stored messages are still
                // returned below.
                e.printStackTrace()
            }
        }
        // Resets paging so getNextNotificationMessages continues after this first page. For
        // example, a limit of 30 reads rows 0 to 29 and sets the offset to 30.
        notificationMessagesOffset = limitOfResult
        return convertDataMessagesToDomain(if (messageName.isEmpty()) {
            notificationLocal.getMessages(sessionLocal.userId,
                    sessionLocal.serverUrlHash, 0, if (limitOfResult < MAX_LOAD_PER_USER) limitOfResult else MAX_LOAD_PER_USER)
        } else
            notificationLocal.getMessages(sessionLocal.userId, messageName,
                    sessionLocal.serverUrlHash, 0, if (limitOfResult < MAX_LOAD_PER_USER) limitOfResult else MAX_LOAD_PER_USER))
    }

    /**
     * Builds messages directly from the stored rows without a unit lookup, so unlike
     * convertDataMessagesToDomain it keeps messages whose unit is not loaded.
     */
    override fun getUnreadNotifications(): List<NotificationMessage> {
        val notificationData = notificationLocal.getUnreadNotifications(sessionLocal.userId, sessionLocal.serverUrlHash)
        val receivedMessage = mutableListOf<NotificationMessage>()
        notificationData.forEach {
            receivedMessage.add(NotificationMessage(
                    userId = it.userId,
                    text = it.text,
                    time = it.time,
                    notificationName = it.notificationName,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    serverHash = it.serverHash))
        }
        return receivedMessage
    }


    /**
     * Loads all units from the remote on every call, and drops any message whose unitId matches no
     * loaded unit.
     */
    private fun convertDataMessagesToDomain(messages: List<NotificationMessageData>): List<NotificationMessage> {
        val convertToDomain = mutableListOf<NotificationMessage>()
        val units = itemRemote.loadAllUnits(sessionLocal.sid)
        messages.forEach {
            val unit = units.firstOrNull { unitData -> unitData.id == it.unitId }
            if (unit != null) {
                val item = Item(unit.id, unit.name
                        ?: "", unit.iconUrl + "?sid=" + sessionLocal.sid, false)
                convertToDomain.add(it.toDomain(item))
            }

        }
        return convertToDomain
    }

    override fun getUnreadNotificationNames(): List<String> {
        return notificationLocal.getUnreadNotificationNames(sessionLocal.userId, sessionLocal.serverUrlHash)
    }

    companion object {
        /**
         * Caps the messages requested per refresh, the rows kept locally per user and server hash,
         * and the size of the first page.
         */
        private const val MAX_LOAD_PER_USER = 200
    }
}
