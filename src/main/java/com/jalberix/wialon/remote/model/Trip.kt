package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Only format and track are declared nullable. Gson does not enforce Kotlin nullability, so a
 * missing key gives null for from or to and 0 for the Int fields.
 */
data class Trip(
    @SerializedName("from")
    val from: Point,
    @SerializedName("to")
    val to: Point,
    /**
     * trip state
     */
    @SerializedName("state")
    val state: Int,
    /**
     * max speed on trip
     */
    @SerializedName("max_speed")
    val maxSpeed: Int,
    /**
     * speed value when finishing segment
     */
    @SerializedName("curr_speed")
    val currSpeed: Int,
    /**
     * average speed value when finishing segment
     */
    @SerializedName("avg_speed")
    val avgSpeed: Int,
    /**
     * length of trip
     */
    @SerializedName("distance")
    val distance: Int,
    /**
     * value of odometer when finishing segment
     */
    @SerializedName("odometer")
    val odometer: Int,
    /**
     * direction
     */
    @SerializedName("course")
    val course: Int,
    /**
     * altitude value
     */
    @SerializedName("altitude")
    val altitude: Int,
    @SerializedName("format")
    val format: TripFormattedValue?,
    @SerializedName("track")
    val track: String?,
)
