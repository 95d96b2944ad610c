package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.wialon.data.model.UserNotificationModel

/**
 * Gson-mapped settings object. Every field is nullable because any key may be absent from the
 * response, so callers must handle null for each one.
 */
class Property {
    /**
     * An email address
     */
    var email: String? = null

    /**
     * Value of Show geofence instead of address option
     */
    @SerializedName(value = "m_gia")
    var geofenceInsteadAddress: Int? = null

    /**
     * Value of geofence display option
     */
    @SerializedName(value = "m_ge")
    var geofences: Int? = null

    /**
     * Value of Show unit groups option
     */
    @SerializedName(value = "m_gu")
    var groupUnits: Int? = null

    /**
     * Mode of monitoring move events
     */
    @SerializedName(value = "m_mm")
    var monitoringMode: Int? = null

    /**
     * Move detection period
     */
    @SerializedName(value = "mu_move_durr")
    var moveDuration: Long? = null

    /**
     * GPRS timeout period
     */
    @SerializedName(value = "mu_gprs_durr")
    var gprsDuration: Long? = null

    /**
     * Time zone
     */
    @SerializedName(value = "tz")
    var timeZone: Int? = null

    /**
     * Address format
     */
    @SerializedName(value = "us_addr_fmt")
    var addressFormat: String? = null

    /**
     * Map layer
     */
    @SerializedName(value = "m_ml")
    var mapLayer: Int? = null

    /**
     * Traffic layer
     */
    @SerializedName(value = "m_mt")
    var trafficLayer: Int? = null

    /**
     * The property name matches its JSON key and is used as it stands.
     */
    @SerializedName(value = "znsn")
    var znsn: String? = null

    /**
     * Read from the JSON key "muf". Renaming the property is safe, but changing the annotation
     * value is not.
     */
    @SerializedName(value = "muf")
    var showDirection: Int? = null

    /**
     * Value of Show zones option
     */
    @SerializedName(value = "znsvlist")
    var mapZones: String? = null

    /**
     * Mapped from "zlst", a key separate from "znsvlist". Both can be present, and each fills its
     * own property.
     */
    @SerializedName(value = "zlst")
    var mapZonesOld: String? = null

    /**
     * With no SerializedName, Gson uses this property name as the JSON key, so renaming it changes
     * what is parsed.
     */
    var hostingMonitoringUnitsCreatedIds: List<Long>? = null

    /**
     * Value of Name of selected units
     */
    var hostingMonitoringUnitIds: List<Long>? = null

    /**
     * Value of Name of selected unit groups
     */
    var hostingMonitoringGroupIds: Map<Long, List<Long>>? = null

    /**
     * Value of Selected mode of unit labels display
     */
    @SerializedName(value = "m_un")
    var unitNames: Int? = null

    @SerializedName(value = "m_ui")
    var unitIcons: Int? = null

    /**
     * Parsed as a list of UserNotificationModel from the "usnfu" key. An absent key leaves null,
     * not an empty list.
     */
    @SerializedName(value = "usnfu")
    var userNotifications: List<UserNotificationModel>? = null

    var mobileMonitoringUnitsCreatedIds: List<Long>? = null

    /**
     * Value of Name of selected units for mobile monitoring mode
     */
    var mobileMonitoringUnitIds: List<Long>? = null

    /**
     * Value of Name of selected unit groups for mobile monitoring mode
     */
    var mobileMonitoringGroupIds: Map<Long, List<Long>>? = null

    /**
     * Value of ringtone
     */
    @SerializedName(value = "m_rt")
    var ringtoneId: Int? = null

    @SerializedName(value = "zlg")
    var zlg: String? = null

    @SerializedName(value = "img_rot")
    var imageRotation: Int? = null
}
