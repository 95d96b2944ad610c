/*
 * Room row for one group: its id, name, optional icon URL and member unit ids.
 */
package com.jalberix.wialon.local.item

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Group")
data class GroupEntity(
    @PrimaryKey val id: Long,
    val name: String,
    @ColumnInfo(name = "icon_url") val iconUrl: String?,
    val unitIds: List<Long>,
)
