/*
 * Declares reading the latest added message, marking one read, and fetching cached messages,
 * optionally refreshed, for a user.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UserMessage

interface UserMessagesRepository {
    fun getLasAddedUserMessage(userId: Long): UserMessage?
    fun setUserMessageRead(messageId: Int, userId: Long, sid: String)
    fun getCachedUserMessages(refresh: Boolean, userId: Long, sid: String): List<UserMessage>
}
