/*
 * Geofence details. Constructor values are fixed once built, except name. Description, points,
 * flags, type and wParam are set afterwards and default to empty or zero.
 */
package com.jalberix.wialon.data.repository.gis

class GeoFenceDetailsData(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String? = null,
    val color: Int? = null,
    val area: Double? = null,
    val minVisibleZoom: Int? = null,
    val maxVisibleZoom: Int? = null,
    val perimeter: Double? = null
) {
    var description: String? = null
    var points: List<GeoFencePointData> = emptyList()
    var flags: Int = 0
    var type: Int = 0
    var wParam: Long = 0
}
