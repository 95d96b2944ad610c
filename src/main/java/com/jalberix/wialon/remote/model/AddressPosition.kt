/*
 * Coordinates read by Gson: y is latitude, x is longitude.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class AddressPosition(
    @SerializedName("y")
    val latitude: Double,
    @SerializedName("x")
    val longitude: Double
)
