/*
 * Holds one unit's state between two points: ignition, speeds, distance, odometer, course and
 * altitude, some also as formatted strings.
 */
package com.jalberix.wialon.data.model.item

data class UnitState(
    val from: Point?,
    val to: Point?,
    val id: Long,
    var ignition: Boolean?,
    val state: Int?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?
)
