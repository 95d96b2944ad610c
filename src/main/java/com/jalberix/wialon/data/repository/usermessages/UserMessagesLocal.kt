/*
 * Local cache of a user's info messages, kept per user id: bulk insert, read, removal of one or
 * all messages, read marking and the last added message.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.UserNotificationModel

interface UserMessagesLocal {
    fun removeAllMessages(userId: Long)
    fun insertUserMessages(notifications: List<UserNotificationModel>)
    fun getCachedUserMessages(userId: Long): List<UserNotificationModel>
    fun removeMessage(messageId: Int, userId: Long)
    fun getLastAddedUserMessage(userId: Long): UserNotificationModel?
    fun updateMessageRead(messageId: Int, userId: Long)
}
