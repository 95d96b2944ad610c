/*
 * Builds a domain message; missing message contents give a null body.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.domain.entities.UserMessage

fun UserNotificationModel.toDomain() = UserMessage(id, h, messageContents?.body, creationTime, isRead)
