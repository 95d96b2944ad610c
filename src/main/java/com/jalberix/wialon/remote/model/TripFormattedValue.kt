package com.jalberix.wialon.remote.model

/**
 * With no SerializedName, the property names, including avg_speed, are the JSON keys themselves.
 */
data class TripFormattedValue(
    /** formatted distance value */
    val distance: String?,
    /** formatted speed value */
    val avg_speed: String?,
)
