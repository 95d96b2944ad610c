/*
 * Holds one notification definition, mixing plain typed fields with raw Gson elements for actions
 * and nested parameters.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class NotificationData(
        val id: Long,
        var name: String?,
        val text: String?,
        var activationTime: Int? = 0,
        var deactivationTime: Int? = 0,
        var maxAlarmCount: Int? = 0,
        var maxTimeBetween: Int? = 0,
        var timeOfAlarm: Int? = 0,
        var minDurationAlertState: Int? = 0,
        var minDurationPreviousState: Int? = 0,
        var periodOfControl: Int? = 0,
        var flags: Int = 0,
        var timezone: Int = 0,
        var language: String? = null,
        var itemsIds: List<Long>,
        var actions: JsonArray,
        var controlType: String,
        var resourceId: Long,
        var alarmCount: Int = 0,
        var controlParameters: JsonObject? = null,
        var maxAlarmCountInterval: JsonObject? = null,
        var timeLimitation: JsonObject? = null
)
