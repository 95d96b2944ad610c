/*
 * Implements the repository's NotificationLocal contract on top of NotificationMessageDao.
 * Data-layer messages are converted to entities before inserts, and query results are mapped back
 * with toData. Every other call forwards its arguments to the matching DAO method unchanged, so
 * all filtering, de-duplication and soft removal happen in the DAO's SQL.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData

class NotificationStorage(private val notificationMessageDao: NotificationMessageDao) : NotificationLocal {

    /**
     * The argument order differs here: rowsCount comes first in this method and last in the DAO
     * call.
     */
    override fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int) {
        notificationMessageDao.limitNotificationsRows(userId, serverHash, rowsCount)
    }

    /**
     * Returns the new row id, or -1 when a matching message is already stored. In that case the
     * stored flags are kept.
     */
    override fun insertNotificationMessage(notificationMessageData: NotificationMessageData): Long {
        return notificationMessageDao.insertMessage(notificationMessageData.toEntity())
    }

    /**
     * Each returned id lines up with its input element, and -1 marks a skipped duplicate.
     */
    override fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>): List<Long> {
        return notificationMessageDao.insertMessages(notificationMessagesData.toEntity())
    }

    /**
     * Includes removed messages.
     */
    override fun getAllNotificationMessages(userId: Long, serverHash: Int): List<NotificationMessageData> {
        return notificationMessageDao.getAllMessages(userId, serverHash).toData()
    }

    override fun getNotificationsName(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getNotificationsName(userId, serverHash)
    }

    override fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getUnreadMessageNames(userId, serverHash)
    }

    /**
     * offset and limit page through unread messages and the read ones timed between them, oldest
     * first.
     */
    override fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData> {
        return notificationMessageDao.getMessages(userId, serverHash, offset, limit).toData()
    }

    /**
     * Returns only unread rows, removed or not, in ascending time.
     */
    override fun getUnreadNotifications(userId: Long, serverHash: Int): List<NotificationMessageData> {
        return notificationMessageDao.getUnreadMessages(userId, serverHash).toData()
    }

    override fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationAsRemoved(time, unitId, userId, serverHash)
    }

    /**
     * serverUrlHash is the same value the other methods call serverHash. Every stored message
     * whose (time, unitId) is not listed gets hidden.
     */
    override fun markNotificationAsRemovedExcept(
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        serverUrlHash: Int
    ) {
        notificationMessageDao.markNotificationAsRemovedExcept(notificationsIds, userId, serverUrlHash)
    }

    /**
     * Same as the method above, but limited to one notification name. Messages of other names are
     * never touched.
     */
    override fun markNotificationAsRemovedByNameExcept(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        serverUrlHash: Int
    ) {
        notificationMessageDao.markNotificationAsRemovedByNameExcept(
            notificationName,
            notificationsIds,
            userId,
            serverUrlHash
        )
    }

    /**
     * Each pair is (time, unitId) and is sent as a separate update.
     */
    override fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationsAsRemoved(notifications, userId, serverHash)
    }


    /**
     * Hides every message for this user and server. Rows stay in the table.
     */
    override fun markAllNotificationMessagesAsRemoved(userId: Long, serverHash: Int) {
        notificationMessageDao.markAllNotificationAsRemoved(userId, serverHash)
    }

    override fun markNotificationsMessagesAsRemovedByName(notificationName: String, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationAsRemovedByName(notificationName, userId, serverHash)
    }

    /**
     * Paged like the unfiltered getMessages. The unread time span is still taken across all names.
     */
    override fun getMessages(
        userId: Long,
        notificationName: String,
        serverHash: Int,
        offset: Int,
        limit: Int
    ): List<NotificationMessageData> {
        return notificationMessageDao.getMessages(userId, notificationName, serverHash, offset, limit).toData()
    }

    /**
     * Marks only rows that are still unread.
     */
    override fun markAllNotificationMessagesAsRead(userId: Long, serverHash: Int) {
        notificationMessageDao.markAllMessagesAsRead(userId, serverHash)
    }

    /**
     * Marks only the unread rows of the given notification name.
     */
    override fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int) {
        notificationMessageDao.markSelectedMessagesAsRead(userId, notificationName, serverHash)
    }
}
