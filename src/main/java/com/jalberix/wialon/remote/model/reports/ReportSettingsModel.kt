/*
 * Read-only Gson model of report calculation settings; each field is read from a key spelled like
 * its name.
 */
package com.jalberix.wialon.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Int except mileageCoefficient, which is a Double, and no parameter has
 * a default, so building one in code needs all eight values.
 */
class ReportSettingsModel(@SerializedName("speedLimit") val speedLimit: Int,
                          @SerializedName("maxMessagesInterval") val maxMessagesInterval: Int,
                          @SerializedName("dailyEngineHoursRate") val dailyEngineHoursRate: Int,
                          @SerializedName("urbanMaxSpeed") val urbanMaxSpeed: Int,
                          @SerializedName("mileageCoefficient") val mileageCoefficient: Double,
                          @SerializedName("speedingTolerance") val speedingTolerance: Int,
                          @SerializedName("speedingMinDuration") val speedingMinDuration: Int,
                          @SerializedName("speedingMode") val speedingMode: Int)
