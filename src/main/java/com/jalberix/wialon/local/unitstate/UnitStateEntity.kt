/*
 * Room entity caching the latest known state of one unit, keyed by unit_id. It holds a position
 * segment from (from_t, from_x, from_y) to (to_t, to_x, to_y), a position state, ignition, and
 * speed, distance, odometer, course and altitude metrics.
 */
package com.jalberix.wialon.local.unitstate

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * unitId is a var that defaults to 0, so it can be set after the object is built. Every other
 * column is nullable and is stored as NULL when null. The two WithMetrics strings sit beside the
 * numeric average speed and distance columns.
 */
@Entity(tableName = "unit_state")
data class UnitStateEntity(

        @PrimaryKey
        @ColumnInfo(name = "unit_id")
        var unitId: Long = 0,

        @ColumnInfo(name = "position_from_t")
        val from_t: Long?,

        @ColumnInfo(name = "position_from_x")
        val from_x: Double?,

        @ColumnInfo(name = "position_from_y")
        val from_y: Double?,

        @ColumnInfo(name = "position_to_t")
        val to_t: Long?,

        @ColumnInfo(name = "position_to_x")
        val to_x: Double?,

        @ColumnInfo(name = "position_to_y")
        val to_y: Double?,

        @ColumnInfo(name = "pos_state")
        val state: Int?,

        @ColumnInfo(name = "ignition")
        val ignition: Boolean?,

        @ColumnInfo(name = "metric_speed_max")
        val maxSpeed: Int?,

        @ColumnInfo(name = "metric_speed_curr")
        val currSpeed: Int?,

        @ColumnInfo(name = "metric_speed_avg")
        val avgSpeed: Int?,

        @ColumnInfo(name = "metric_speed_avg_with_metric")
        val avgSpeedWithMetrics: String?,

        @ColumnInfo(name = "metric_distance")
        val distance: Int?,

        @ColumnInfo(name = "metric_distance_with_metric")
        val distanceWithMetrics: String?,

        @ColumnInfo(name = "metric_odometer")
        val odometer: Int?,

        @ColumnInfo(name = "metric_course")
        val course: Int?,

        @ColumnInfo(name = "metric_altitude")
        val altitude: Int?
)
