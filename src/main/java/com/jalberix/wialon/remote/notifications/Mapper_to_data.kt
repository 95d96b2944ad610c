/*
 * Converts remote notification and app models into data-layer forms; the collection and
 * plain-function forms delegate to single-item extensions.
 */
package com.jalberix.wialon.remote.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationMessage

/**
 * Each !! throws a NullPointerException when unitId, text, notificationName or time is null; the
 * sixth argument is always null.
 */
fun NotificationMessage.toData(userId: Long): NotificationMessageData {
    return NotificationMessageData(userId, unitId!!, text!!, notificationName!!, time!!, null, latitude, longitude)
}

fun Collection<NotificationMessage>.toData(userId: Long): List<NotificationMessageData> {
    return map { it.toData(userId) }
}

/**
 * The extension above compiles to the JVM signature toData(Collection, long) as well, so this one
 * gets a separate JVM name.
 */
@JvmName("messagesToData")
fun toData(messages: Collection<NotificationMessage>, userId: Long) = messages.toData(userId)

fun toData(model: MobileAppModel) = model.toData()

fun toData(template: NotificationTemplateDetailed) = template.toData()
