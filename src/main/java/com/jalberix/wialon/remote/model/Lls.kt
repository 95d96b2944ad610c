/*
 * Gson model of one reading between two points, with value, level and filled amounts; format and
 * the time, latitude and longitude differences are nullable because their keys may be absent.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Lls(
    @SerializedName("from") val from: Point,
    @SerializedName("to") val to: Point,
    @SerializedName("value") val value: Double,
    @SerializedName("level") val level: Double,
    @SerializedName("filled") val filled: Double,
    @SerializedName("format") val format: LlsFormattedValue?,
    @SerializedName("timeDiff") val timeDiff: Long?,
    @SerializedName("latDiff") val latDiff: Double?,
    @SerializedName("lonDiff") val lonDiff: Double?
)
