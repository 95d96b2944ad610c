/*
 * Room row of the userMessages table. id starts at 0, which the autoGenerate key treats as unset,
 * so inserting assigns a new id.
 */
package com.jalberix.wialon.local.usermessages

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "userMessages")
data class UserMessagesEntity(
    val userId: Long?,
    val messageId: Int?,
    val t: Long?,
    val h: String?,
    val s: String?,
    val body: String?,
    val isRead: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
