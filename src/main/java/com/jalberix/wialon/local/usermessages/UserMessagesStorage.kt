/*
 * Converts UserNotificationModel lists to and from UserMessagesEntity rows through
 * UserMessagesDao, implementing UserMessagesLocal. On insert, the h text and the message body pass
 * through removeHtmlTags, so values read back are already stripped. Reads rebuild models with the
 * stored body wrapped in MessageContents.
 */
package com.jalberix.wialon.local.usermessages

import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.utils.removeHtmlTags

class UserMessagesStorage(private val userMessagesDao: UserMessagesDao) : UserMessagesLocal {

    override fun removeAllMessages(userId: Long) {
        userMessagesDao.removeAllMessages(userId)
    }

    override fun insertUserMessages(notifications: List<UserNotificationModel>) {
        // The whole list goes into a single insert call; a null messageContents hands null to
        // removeHtmlTags for the body.
        userMessagesDao.insertMessages(
            notifications.map {
                UserMessagesEntity(
                    it.userId,
                    it.id,
                    it.creationTime,
                    removeHtmlTags(it.h),
                    it.s,
                    removeHtmlTags(it.messageContents?.body),
                    it.isRead
                )
            }
        )
    }

    /**
     * The rebuilt models keep the DAO's newest-first order by t.
     */
    override fun getCachedUserMessages(userId: Long): List<UserNotificationModel> {
        return userMessagesDao.getUserMessages(userId).map {
            UserNotificationModel(
                it.messageId,
                it.t,
                MessageContents(
                    it.body
                ),
                it.h,
                it.s,
                it.isRead
            )
        }
    }

    override fun removeMessage(messageId: Int, userId: Long) {
        // The DAO takes userId first, so the arguments are swapped relative to this method's
        // signature.
        userMessagesDao.removeMessage(userId, messageId)
    }

    override fun getLastAddedUserMessage(userId: Long): UserNotificationModel? {
        // Returns null early when the user has no stored messages.
        val dbMessage = userMessagesDao.getLasAddedMessage(userId) ?: return null
        return UserNotificationModel(
            dbMessage.messageId,
            dbMessage.t,
            MessageContents(
                dbMessage.body
            ),
            dbMessage.h,
            dbMessage.s,
            dbMessage.isRead
        )
    }

    override fun updateMessageRead(messageId: Int, userId: Long) {
        // Always passes true, so this path only marks a message as read and never back to unread.
        userMessagesDao.updateMessageRead(userId, true, messageId)
    }
}
