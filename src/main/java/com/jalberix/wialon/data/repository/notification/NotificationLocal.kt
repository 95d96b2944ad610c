/*
 * Declares the local store for notification messages. Queries and updates take a user id and
 * server hash to select records, while inserted NotificationMessageData carries both as its own
 * fields. Messages are read in pages by offset and limit, and marked read or removed one at a
 * time, in groups, by notification name or all at once.
 */
package com.jalberix.wialon.data.repository.notification

import kotlin.Pair

interface NotificationLocal {
    fun getNotificationsName(userId: Long, serverHash: Int) : List<String>

    fun insertNotificationMessage(notificationMessageData: NotificationMessageData) : Long

    fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>) : List<Long>

    /**
     * Paged read across every notification of the user and server; offset skips rows and limit
     * caps how many come back.
     */
    fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int) : List<NotificationMessageData>

    /**
     * Same paging, narrowed to messages of one notification name.
     */
    fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int) : List<NotificationMessageData>

    fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int)

    /**
     * Batch form of the single removal: each Long pair identifies one message.
     */
    fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int)

    fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int)

    /**
     * Inverse selection: the listed ids are kept, and the other messages of this user and server
     * are the ones marked removed.
     */
    fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int)

    /**
     * Like the method above, but only within messages of the named notification.
     */
    fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int)

    fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String>

    /**
     * Mark all message as read
     */
    fun markAllNotificationMessagesAsRead(userId: Long, serverHash: Int)

    /**
     * Mark messages as read for specific notification
     */
    fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)

    /**
     * Mark all message as removed
     */
    fun markAllNotificationMessagesAsRemoved(userId: Long, serverHash: Int)

    /**
     * Mark messages as removed for specific notification
     */
    fun markNotificationsMessagesAsRemovedByName(notificationName: String, userId: Long, serverHash: Int)

    fun getUnreadNotifications(userId: Long, serverHash: Int): List<NotificationMessageData>

    fun getAllNotificationMessages(userId: Long, serverHash: Int) : List<NotificationMessageData>
}
