/*
 * Maps JSON keys "fd" and "wd" to the date-time format and first weekday.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.annotations.SerializedName

class UserLocaleResponse(
    @SerializedName("fd")
    val dateTimeFormate: String,
    @SerializedName("wd")
    val firstWeekDay: Int
)
