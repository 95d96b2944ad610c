/*
 * Immutable value holding a unit's readings between an optional from and to Point; every field is
 * nullable.
 */
package com.jalberix.wialon.domain.entities

/**
 * As a data class, equality, copy and toString use all fourteen fields; only serverTime defaults
 * to null.
 */
data class UnitState(
    val from: Point?,
    val to: Point?,

    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTime: ServerTime? = null
)
