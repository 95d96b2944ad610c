/*
 * Room row for one cached geofence, unique per resource id and geofence id. Besides the keys, only
 * name and hasDetails are non-null, and the generated id is declared outside the constructor, so
 * data class equality ignores it.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "geofences", indices = [Index(value = ["resourceId", "geofenceId"], unique = true)])
data class GeoFenceEntity(
    val resourceId: Long,
    val geofenceId: Long,
    val name: String,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?,
    val hasDetails: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
