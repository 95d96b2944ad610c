/*
 * Holds one history entry as a record whose integer type is compared against the companion codes.
 * Every other field is optional, so an entry can carry any subset of them. Entries can nest
 * through childEvents, and several fields are var so they can be set after construction.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.Point

/**
 * Apart from type, every parameter has a default: mostly null, but timeDiff defaults to 0 and both
 * boolean flags to false. Callers can therefore pass only the fields they need, by name.
 */
class Event(
        var type: Int?,

        val id: Long? = null,
        val from: Point? = null,
        val to: Point? = null,

        val maxSpeed: Int? = null,
        /**
         * km/h
         */
        val currSpeed: Int? = null,
        /**
         * km/h
         */
        val avgSpeed: Int? = null,
        val avgSpeedWithMetrics: String? = null,

        /**
         * meters
         */
        val distance: Int? = null,

        val distanceWithMetrics: String? = null,

        val odometer: Int? = null,
        val course: Int? = null,
        val altitude: Int? = null,
        var formattedValue: String? = null,

        val timeDiff: Long? = 0,
        val latDiff: Double? = null,
        val lonDiff: Double? = null,
        val track: String? = null,

        val maxSpeedWithMetrics: String? = null,
        val limitWithMetrics: String? = null,
        var limit: Int? = null,
        var startedThisDay: Boolean? = null,
        var finishedThisDay: Boolean? = null,
        var childEvents: List<Event>? = null,

        var fuelInitialValue: Double? = null,
        var fuelFinalValue: Double? = null,
        var fuelConsumption: Double? = null,

        val filled: Double? = null,

        var ignitionDuration: Long? = null,

        var sensorId: Long? = null,

        var sensorName: String? = null,
        var noTripsFurther: Boolean = false,
        var firstAfterNothing: Boolean = false,

        var ignitionTotals: List<Triple<Long, String, Long>>? = null
) {
    /**
     * These codes are plain vals, not const, so they are read through companion getters. Their
     * values run from -1 to 8, with no 4 and no duplicates.
     */
    companion object {
        val STATE_PARKING = 0
        val STATE_TRIP = 1
        val STATE_LLS = 2
        val STATE_THEFT = 3

        val STATE_TOTAL = -1
        val STATE_TOTAL_IGNITION = 8
        val STATE_SPEEDING = 5

        val FUEL_CONSUMPTION = 6

        val STATE_IGNITION = 7

    }
}
