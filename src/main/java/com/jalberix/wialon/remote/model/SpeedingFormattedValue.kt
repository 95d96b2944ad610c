package com.jalberix.wialon.remote.model

data class SpeedingFormattedValue(
    /** formatted max speed value */
    val max_speed: String?,
    /** formatted speed limit */
    val limit: String?,
)
