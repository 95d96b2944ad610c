/*
 * Maps a NotificationType to strings from Android resources: getTextForNotificationType gives the
 * description text and getNameForType gives the display name. Both accept the same five types, and
 * SPEED and SPEED_GIS share one string. Any other type throws IllegalArgumentException with the
 * type's type value in the message.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType

fun getTextForNotificationType(context: Context, currentType: NotificationType): String {
        return when (currentType) {
            NotificationType.SOS -> context.getString(R.string.notification_alarm_text)
            NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_text)
            // For example, both SPEED_GIS and SPEED resolve to notification_speed_text.
            NotificationType.SPEED, NotificationType.SPEED_GIS -> context.getString(R.string.notification_speed_text)
            NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_text)
            else -> throw IllegalArgumentException("Type ${currentType.type} not supported")
        }
}

/**
 * Takes the same set of types as getTextForNotificationType, so a new type must be added to both
 * functions or they will throw for it.
 */
fun getNameForType(context: Context, type: NotificationType): String {
    return when (type) {
        NotificationType.SOS -> context.getString(R.string.notification_alarm_name)
        NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_name)
        NotificationType.SPEED, NotificationType.SPEED_GIS -> context.getString(R.string.notification_speed_name)
        NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_name)
        else -> throw IllegalArgumentException("Type ${type.type} not supported")
    }
}
