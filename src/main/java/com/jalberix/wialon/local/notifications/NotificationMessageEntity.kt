package com.jalberix.wialon.local.notifications

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

// A message is one notification's event for a unit at a time: loading it again keeps the stored one
@Entity(indices = [Index(value = ["userId", "serverHash", "unitId", "time", "notificationName"], unique = true)])
data class NotificationMessageEntity(
    var userId: Long,
    var unitId: Long,
    var text: String,
    var notificationName: String,
    var time: Long,
    var formattedTime: String?,
    var latitude: Double?,
    var longitude: Double?,
    var serverHash: Int,
    var isRead: Boolean = false,
    var isRemoved: Boolean? = false
) {
    /**
     * An id of 0 lets Room generate the key on insert. Because id sits outside the constructor,
     * equals and hashCode ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
