/*
 * Declares the server calls for notifications: managing templates, fetching their messages and
 * registering the app for push. Every method except mergeActionUpdatedParams takes a session id,
 * sid. Message fetches return NotificationMessageData, the same type the local store saves.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.jalberix.wialon.data.model.item.MobileAppData

interface NotificationRemote {

    fun create(notificationData: NotificationData, lang: String, timeZone: Int, sid: String)

    fun delete(notificationData: NotificationData, sid: String)

    fun enable(notificationData: NotificationData, isEnable: Boolean, sid: String)

    fun update(resourceId: Long, userId: Long, notificationData: NotificationData, sid: String)

    /**
     * Takes the detailed template type, while update takes NotificationData.
     */
    fun updateStoreMsgFlags(resourceId: Long, userId: Long, notificationData: NotificationTemplateDetailed, sid: String)

    /**
     * Nullable result for a single id; the list overload returns detailed templates instead.
     */
    fun getNotificationTemplateDetails(resourceId: Long, notificationId: Long, sid: String): NotificationData?

    fun getNotificationTemplateDetails(resourceId: Long, notificationIds: List<Long>, sid: String): List<NotificationTemplateDetailed>

    /**
     * Fetches messages within the index range indexFrom to indexTo.
     */
    fun getNotificationMessages(resourceId: Long,userId: Long, messageId: Int, indexFrom: Long, indexTo: Long, sid: String): List<NotificationMessageData>

    fun getLastNotificationMessages(resourceId: Long,userId: Long, messageId: Int, currentTime: Long, messageCount: Int, sid: String) : List<NotificationMessageData>

    /**
     * Fetches for several notifications at once; results come back as a map with Int keys, the
     * same type as the notifications ids.
     */
    fun getLastNotificationMessages(resourceId: Long,userId: Long, notifications: List<Int>, lastRefreshTime: Long, currentTimeOnServer: Long, messagesNumber: Int, sid: String) : Map<Int, List<NotificationMessageData>>

    fun registerPush(mobileApp: MobileAppData, sid: String): MobileAppData
    fun unRegisterPush(mobileApp: MobileAppData, sid: String): MobileAppData

    /**
     * The only call without sid: takes an action JsonArray and a user id and returns a JsonArray.
     */
    fun mergeActionUpdatedParams(oldAction: JsonArray, userId: Long): JsonArray
}
