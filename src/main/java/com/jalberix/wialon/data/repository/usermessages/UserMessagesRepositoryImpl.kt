package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.UserMessagesRepository

/**
 * Info messages of the user, read from the local cache (the server's copies reach it with the session's data updates).
 */
class UserMessagesRepositoryImpl(
    private val userMessagesLocal: UserMessagesLocal,
    private val eventObservable: EventObservable
) : UserMessagesRepository {

    override fun getLasAddedUserMessage(userId: Long): UserMessage? =
        userMessagesLocal.getLastAddedUserMessage(userId)?.toDomain()

    override fun setUserMessageRead(messageId: Int, userId: Long, sid: String) {
        userMessagesLocal.updateMessageRead(messageId, userId)
        // Sent after the cache row is updated, so anything that reloads on this event sees the
        // message as read.
        eventObservable.notify(Event.CMS_MESSAGES_UPDATED)
    }

    override fun getCachedUserMessages(refresh: Boolean, userId: Long, sid: String): List<UserMessage> =
        userMessagesLocal.getCachedUserMessages(userId).map { it.toDomain() }
}
