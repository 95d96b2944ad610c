package com.jalberix.wialon.local.usermessages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class UserMessagesDao {

    @Insert
    abstract fun insertMessages(messages: List<UserMessagesEntity>)

    @Query("DELETE FROM user_messages WHERE user_id = :userId")
    abstract fun removeAllMessages(userId: Long)

    @Query("DELETE FROM user_messages WHERE user_id = :uId AND message_id = :mid")
    abstract fun removeMessage(uId: Long, mid: Int)

    @Query("SELECT * FROM user_messages WHERE user_id = :uId ORDER BY time DESC")
    abstract fun getUserMessages(uId: Long): List<UserMessagesEntity>

    @Query("UPDATE user_messages SET read = :read WHERE user_id = :uId AND message_id = :mid")
    abstract fun updateMessageRead(uId: Long, read: Boolean, mid: Int)

    @Query("SELECT * FROM user_messages WHERE user_id = :userId ORDER BY time DESC LIMIT 1")
    abstract fun getLasAddedMessage(userId: Long): UserMessagesEntity
}
