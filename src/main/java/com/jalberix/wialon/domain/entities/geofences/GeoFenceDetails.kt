/*
 * Geofence whose ids are fixed at construction while name and description can change; points,
 * type, wParam, flags, icon and measure start empty, zero or null and may be set later.
 */
package com.jalberix.wialon.domain.entities.geofences

class GeoFenceDetails(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String,
    val color: Int?,
    val area: Double?,
    val minVisibleZoom: Int?,
    val maxVisibleZoom: Int?,
    val perimeter: Double?,
    var description: String?
) {
    var points: List<GeoFencePoint> = emptyList()
    var type: Int = 0
    var wParam: Long = 0
    var flags: Int = 0
    var icon: String? = null
    var measure: Int = 0
}
