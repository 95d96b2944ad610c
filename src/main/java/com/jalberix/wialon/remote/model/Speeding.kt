/*
 * Models one speeding interval mapped by Gson from JSON: start and end points, maximum, last and
 * limit speeds, plus nullable track and formatted values.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Speeding(
    @SerializedName("from")
    val from: Point,
    @SerializedName("to")
    val to: Point,
    @SerializedName("max_speed")
    val maxSpeed: Int,
    @SerializedName("last_speed")
    val lastSpeed: Int,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("track")
    val track: String?,
    @SerializedName("format")
    val format: SpeedingFormattedValue?,
)
