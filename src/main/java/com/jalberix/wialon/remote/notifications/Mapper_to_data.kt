package com.jalberix.wialon.remote.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.remote.model.NotificationMessage

fun NotificationMessage.toData(userId: Long): NotificationMessageData {
    return NotificationMessageData(userId, unitId!!, text!!, notificationName!!, time!!, null, latitude, longitude)
}

fun Collection<NotificationMessage>.toData(userId: Long): List<NotificationMessageData> {
    return map { it.toData(userId) }
}
