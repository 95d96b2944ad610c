/*
 * Gson model of a timed position: t is time, y and x are coordinates.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Point(
    @SerializedName("t")
    val time: Long,
    @SerializedName("y")
    val y: Double,
    @SerializedName("x")
    val x: Double
)
