/*
 * Gson fills a fence's bounding box corners and center from min_, max_ and cen_ keys. Each value
 * is nullable and stays null when its key is absent.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class GeoFenceRect(
    @SerializedName("min_x")
    val minX: Double?,

    @SerializedName("min_y")
    val minY: Double?,

    @SerializedName("max_x")
    val maxX: Double?,

    @SerializedName("max_y")
    val maxY: Double?,

    @SerializedName("cen_x")
    val centerX: Double?,

    @SerializedName("cen_y")
    val centerY: Double?
)
