package com.jalberix.wialon.domain.entities

/**
 * Trigger of a notification; [type] is the trigger name the server uses ("trg.t").
 */
enum class NotificationType(val type: String) {
    SOS("alarm"),
    GEOFENCES("geozone"),
    SPEED("speed"),
    SPEED_GIS("speeding_gis"),
    PARAMETER_IN_MESSAGE("msg_param");

    companion object {
        fun fromString(type: String?): NotificationType? = values().firstOrNull { it.type == type }
    }
}
