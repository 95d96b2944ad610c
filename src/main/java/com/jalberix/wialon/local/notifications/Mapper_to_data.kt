/*
 * Converts stored notification rows into the data-layer model. The collection form maps each
 * element in order.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

fun Collection<NotificationMessageEntity>.toData(): List<NotificationMessageData> {
    return this.map { it.toData() }
}

/**
 * Copies the read and removed flags as they are stored. The generated row id is not carried over.
 */
fun NotificationMessageEntity.toData(): NotificationMessageData {
    return NotificationMessageData(
        userId = userId,
        unitId = unitId,
        text = text,
        notificationName = notificationName,
        time = time,
        formattedTime = formattedTime,
        latitude = latitude,
        longitude = longitude,
        serverHash = serverHash,
        isRead = isRead,
        isRemoved = isRemoved
    )
}
