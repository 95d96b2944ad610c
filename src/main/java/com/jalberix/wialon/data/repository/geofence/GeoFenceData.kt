/*
 * Geofence record that belongs to a resource. Its bounding box and centre coordinates are nullable
 * and may be absent.
 */
package com.jalberix.wialon.data.repository.geofence

class GeoFenceData(
    val geoFenceId: Long,
    var resourceId: Long,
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
)
