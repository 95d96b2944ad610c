/*
 * Gson model of a position with one- or two-letter JSON keys; of its fields only time and flag may
 * be null.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class Position(
    @SerializedName("t")
    var time: Long?,
    @SerializedName("y")
    val latitude: Double,
    @SerializedName("x")
    val longitude: Double,
    @SerializedName("z")
    val altitude: Double,
    @SerializedName("s")
    val speed: Int,
    @SerializedName("c")
    val course: Int,
    @SerializedName("sc")
    val satellitesCount: Int,
    @SerializedName("f")
    var flag: Long?
)
