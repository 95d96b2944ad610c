/*
 * Models one notification template read from or written to JSON with Gson, where each
 * @SerializedName ties a short JSON key to a longer property name. Timing and limit settings are
 * Ints, while actions, trigger and the two schedules stay as raw Gson trees, and only the
 * schedules may be null.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class NotificationTemplateDetailed(
    @SerializedName("id")
    val id: Long,
    @SerializedName("n")
    var name: String,
    @SerializedName("txt")
    val text: String,
    @SerializedName("ta")
    var activationTime: Int,
    @SerializedName("td")
    var deactivationTime: Int,
    @SerializedName("ma")
    var maxAlarmCount: Int,
    @SerializedName("mmtd")
    var maxTimeBetween: Int,
    @SerializedName("cdt")
    var timeOfAlarm: Int,
    @SerializedName("mast")
    var minDurationAlertState: Int,
    @SerializedName("mpst")
    var minDurationPreviousState: Int,
    @SerializedName("cp")
    var periodOfControl: Int,
    @SerializedName("fl")
    var flags: Int,
    @SerializedName("tz")
    var timezone: Int,
    @SerializedName("la")
    var language: String,
    @SerializedName("un")
    var itemsIds: Array<Long>,
    @SerializedName("act")
    var actions: JsonArray,
    @SerializedName("trg")
    var controlType: JsonObject,
    @SerializedName("ac")
    var alarmCount: Int,
    @SerializedName("ctrl_sch")
    var maxAlarmCountInterval: JsonObject?,
    @SerializedName("sch")
    var timeLimitation: JsonObject?
) {
    /**
     * Not a constructor parameter, so it has no JSON key mapping. Gson builds such a class without
     * a constructor, which skips this initializer and can leave the field null.
     */
    var resourceId: Long? = 0L
}
