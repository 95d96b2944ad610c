/*
 * Room access to the userMessages table, where every delete, update and select is filtered by
 * userId, so calls for one user leave other users' rows alone.
 */
package com.jalberix.wialon.local.usermessages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class UserMessagesDao {

    @Insert
    abstract fun insertMessages(messages: List<UserMessagesEntity>)

    @Query("DELETE FROM userMessages WHERE userId=:userId")
    abstract fun removeAllMessages(userId: Long)

    @Query("DELETE FROM userMessages WHERE (messageId = :mid AND userId=:uId)")
    abstract fun removeMessage(uId: Long, mid: Int)

    /**
     * Rows come back newest first by t, and an unknown userId gives an empty list.
     */
    @Query("SELECT * FROM userMessages WHERE userId=:uId ORDER BY t DESC")
    abstract fun getUserMessages(uId: Long): List<UserMessagesEntity>

    @Query("UPDATE userMessages SET isRead=:read WHERE (messageId = :mid AND userId=:uId)")
    abstract fun updateMessageRead(uId: Long, read: Boolean, mid: Int)

    /**
     * "Last added" means the highest id, not the latest t; this returns null when the user has no
     * rows.
     */
    @Query("SELECT * FROM userMessages WHERE userId=:userId ORDER BY id DESC LIMIT 1")
    abstract fun getLasAddedMessage(userId: Long): UserMessagesEntity?
}
