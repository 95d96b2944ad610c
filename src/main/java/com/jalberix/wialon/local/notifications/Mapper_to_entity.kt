/*
 * Converts repository notification data into local NotificationMessageEntity objects, one at a
 * time or for a whole collection.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

/**
 * Maps each element through the single-item toEntity below, keeping order; an empty collection
 * gives an empty list.
 */
fun Collection<NotificationMessageData>.toEntity(): List<NotificationMessageEntity> {
    return this.map { it.toEntity() }
}

/**
 * Copies fields one-to-one by name, without changing any value.
 */
fun NotificationMessageData.toEntity(): NotificationMessageEntity {
    return NotificationMessageEntity(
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
