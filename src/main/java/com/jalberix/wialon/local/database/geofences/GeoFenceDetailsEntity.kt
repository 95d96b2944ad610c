/*
 * Room row for one geofence's details, unique per resource id and geofence id, with a generated id
 * as its primary key; only the name is required.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "geofences_details", indices = [Index(value = ["resourceId", "geofenceId"], unique = true)])
data class GeoFenceDetailsEntity(
    val resourceId: Long,
    val geofenceId: Long,
    val name: String,
    val color: Int?,
    val area: Double?,
    val minVisibleZoom: Int?,
    val maxVisibleZoom: Int?,
    val perimeter: Double?
) {
    /**
     * Left at 0 on new rows so Room assigns the key. It is declared outside the constructor, so
     * data class equals and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
