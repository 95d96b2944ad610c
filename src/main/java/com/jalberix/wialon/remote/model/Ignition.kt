/*
 * Pairs from and to points with a mutable sensor id, which has no explicit JSON key.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Ignition(
    @SerializedName("from")
    val from: Point,
    @SerializedName("to")
    val to: Point,
    var sensorId: Long
)
