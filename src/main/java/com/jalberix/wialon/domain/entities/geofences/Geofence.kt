/*
 * Geofence record with nullable bounding box, center coordinates and type; resourceId stays
 * reassignable.
 */
package com.jalberix.wialon.domain.entities.geofences

import com.jalberix.wialon.domain.core.NamedItem

data class Geofence(
    val id: Long,
    var resourceId: Long,
    override val name: String,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?
) : NamedItem() {
    /**
     * Null until assigned; because it is declared in the body, copy() resets it to null.
     */
    var isVisible: Boolean? = null
}
