/*
 * Gson model of a unit sensor keyed by one-letter JSON fields. Every field is nullable, so a field
 * missing from the response stays null.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class Sensor(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("n")
    val name: String?,
    @SerializedName("t")
    val type: String?,
    @SerializedName("d")
    val description: String?,
    @SerializedName("m")
    val metrics: String?,
    @SerializedName("p")
    val parameter: String?,
    @SerializedName("f")
    val sensorFlags: Int?,
    @SerializedName("c")
    val configuration: String?
)
