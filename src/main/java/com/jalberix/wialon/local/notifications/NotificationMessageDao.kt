/*
 * Room access to stored notification messages. Every query is scoped by user id and server hash.
 * Rows are inserted with duplicates ignored, then read in time order, paged, marked read, or
 * hidden by setting isRemoved instead of being deleted. The Except helpers load rows through
 * getAllMessages and send one removal update for each row whose (time, unitId) pair is missing
 * from the caller's list.
 */
package com.jalberix.wialon.local.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class NotificationMessageDao {

    /**
     * The unique index on userId, serverHash, unitId, time and notificationName makes a repeat
     * insert a no-op. The call then returns -1 and the stored row, with its read and removed
     * flags, stays unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessage(messages: NotificationMessageEntity): Long

    /**
     * Returns one id per element in input order, with -1 for each ignored duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessages(messages: List<NotificationMessageEntity>): List<Long>

    /**
     * Each pair is (time, unitId). Every pair runs its own UPDATE, so N pairs mean N statements.
     */
    fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int) {
        notifications.forEach {
            markNotificationAsRemoved(it.first, it.second, userId, serverHash)
        }
    }

    /**
     * Rows whose (time, unitId) is absent from the list get marked removed. For example, with ids
     * [(100,7)] and stored rows (100,7) and (200,7), only (200,7) is marked. An empty list marks
     * every row. The list contains check is linear, so cost grows with rows times ids.
     */
    fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int) {
        val allMessages = getAllMessages(userId, serverUrlHash)
        allMessages.forEach { messageEntity ->
            val messageIds = Pair(messageEntity.time, messageEntity.unitId)
            if (!notificationsIds.contains(messageIds)) {
                markNotificationAsRemoved(messageEntity.time, messageEntity.unitId, userId, serverUrlHash)
            }
        }
    }

    /**
     * Only rows of this notification name are checked. The update also matches on the name, so
     * another notification's row with the same time and unit is left alone.
     */
    fun markNotificationAsRemovedByNameExcept(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        serverUrlHash: Int
    ) {
        val allMessages = getAllMessages(userId, serverUrlHash)
            .filter { it.notificationName == notificationName }

        allMessages.forEach { messageEntity ->
            val messageIds = Pair(messageEntity.time, messageEntity.unitId)
            if (!notificationsIds.contains(messageIds)) {
                markNotificationOfNameAsRemoved(messageEntity.time, messageEntity.unitId, notificationName, userId, serverUrlHash)
            }
        }
    }

    /**
     * The isRead = 0 condition skips rows that are already read.
     */
    @Query("UPDATE NotificationMessageEntity SET isRead = 1 WHERE isRead = 0 AND userId = :userId AND serverHash = :serverHash")
    abstract fun markAllMessagesAsRead(userId: Long, serverHash: Int)

    @Query("UPDATE NotificationMessageEntity SET isRead = 1 WHERE isRead = 0 AND userId = :userId AND serverHash = :serverHash AND notificationName = :notificationName")
    abstract fun markSelectedMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)

    @Query("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = :userId AND serverHash = :serverHash")
    abstract fun markAllNotificationAsRemoved(userId: Long, serverHash: Int)

    @Query("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = :userId and time = :time AND unitId = :unitId AND serverHash = :serverHash")
    abstract fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int)

    @Query("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = :userId and time = :time AND unitId = :unitId AND notificationName = :notificationName AND serverHash = :serverHash")
    abstract fun markNotificationOfNameAsRemoved(time: Long, unitId: Long, notificationName: String, userId: Long, serverHash: Int)

    @Query("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE notificationName = :notificationName AND userId = :userId AND serverHash = :serverHash")
    abstract fun markNotificationAsRemovedByName(notificationName: String, userId: Long, serverHash: Int)

    // Keeps rowsCount rows plus all unread ones, marks the rest as removed
    @Query(
        "UPDATE NotificationMessageEntity SET isRemoved = true WHERE userId = :userId AND serverHash = :serverHash AND id NOT IN " +
                "(SELECT id FROM NotificationMessageEntity WHERE userId = :userId AND serverHash = :serverHash ORDER BY time DESC LIMIT :rowsCount + (SELECT count(*) FROM NotificationMessageEntity WHERE userId = :userId AND isRead = false AND serverHash = :serverHash))"
    )
    /**
     * The subquery keeps the newest rows by time, up to rowsCount plus the number of unread rows.
     * For example, rowsCount 50 with 3 unread rows keeps the newest 53 rows, whatever their read
     * state. Every older row gets isRemoved set.
     */
    abstract fun limitNotificationsRows(userId: Long, serverHash: Int, rowsCount: Int)

    @Query("SELECT * FROM NotificationMessageEntity WHERE userId = :userId AND isRead = false AND serverHash = :serverHash ORDER BY time ASC")
    abstract fun getUnreadMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    /**
     * Returns rows that are not removed and are either unread or timed within the span from the
     * oldest to the newest unread, not-removed row. For example, unread rows at 100 and 300 pull
     * in a read row at 200 but not one at 50. With no unread rows, min and max are NULL, so
     * BETWEEN matches nothing. Results are paged oldest first. The span subqueries filter on
     * serverHash only.
     */
    @Query("SELECT * FROM NotificationMessageEntity WHERE ( isRead = false OR time BETWEEN (SELECT min(time) FROM NotificationMessageEntity WHERE serverHash = :serverHash AND isRead = false AND isRemoved = false) AND (SELECT max(time) FROM NotificationMessageEntity WHERE serverHash = :serverHash AND isRead = false AND isRemoved = false) ) AND userId = :userId  and serverHash= :serverHash and isRemoved = false ORDER BY time ASC LIMIT :limit OFFSET :offset")
    abstract fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageEntity>

    /**
     * Same as the unfiltered variant, but the name filter applies only to the outer rows. The time
     * span still comes from unread rows of any name.
     */
    @Query("SELECT * FROM NotificationMessageEntity WHERE ( isRead = false OR time BETWEEN (SELECT min(time) FROM NotificationMessageEntity WHERE serverHash = :serverHash AND isRead = false AND isRemoved = false) AND (SELECT max(time) FROM NotificationMessageEntity WHERE serverHash = :serverHash AND isRead = false AND isRemoved = false) ) AND userId = :userId and serverHash= :serverHash and isRemoved = false and notificationName = :notificationName ORDER BY time ASC LIMIT :limit OFFSET :offset")
    abstract fun getMessages(
        userId: Long,
        notificationName: String,
        serverHash: Int,
        offset: Int,
        limit: Int
    ): List<NotificationMessageEntity>

    /**
     * Includes removed rows. The Except helpers rely on this to scan everything.
     */
    @Query("SELECT * FROM NotificationMessageEntity WHERE userId = :userId AND serverHash = :serverHash ORDER BY time ASC")
    abstract fun getAllMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    @Query("SELECT DISTINCT notificationName FROM NotificationMessageEntity WHERE userId = :userId AND serverHash = :serverHash ORDER BY time ASC")
    abstract fun getNotificationsName(userId: Long, serverHash: Int): List<String>

    /**
     * Lists the distinct names that still have at least one unread row.
     */
    @Query("SELECT DISTINCT notificationName FROM NotificationMessageEntity WHERE userId = :userId AND serverHash = :serverHash AND isRead = 0 ORDER BY time ASC")
    abstract fun getUnreadMessageNames(userId: Long, serverHash: Int): List<String>
}
