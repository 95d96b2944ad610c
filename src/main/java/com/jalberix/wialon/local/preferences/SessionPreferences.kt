/*
 * Keeps session data and user settings in one place. Persisted values go to a private
 * SharedPreferences file named by PREF_NAME, while per-session state such as the session id,
 * resource maps and current unit lives only in fields of the instance. Login data enters through
 * set(sessionData) or the narrower operator set. The full overload normalizes server values such
 * as time zone, map layer, address format and 0/1 flags, then writes them in one batch that typed
 * getters read back with defaults. Most setters open a fresh editor and apply it, while token,
 * serverTime, setMonitoringMode and clear share the one editor held in a field.
 */
package com.jalberix.wialon.local.preferences

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.local.R
import java.util.TimeZone

/**
 * The context serves three uses: opening the preferences file, the account lookup in accountUrl
 * and the display metrics in deviceDensity.
 */
class SessionPreferences(val context: Context) {

    /**
     * Android returns the same SharedPreferences object for the same name within a process, so
     * instances built on one app context see each other's writes.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is taken at construction and reused by token, serverTime, setMonitoringMode and
     * clear; each of them calls apply() right after its put.
     */
    private val editor = preferences.edit()

    /**
     * These strings are the on-disk key names; renaming one leaves values already stored under the
     * old name unread.
     */
    companion object {
        private const val PREF_NAME = "session"

        private const val KEY_SID = "sid"
        private const val KEY_TOKEN = "token"
        private const val KEY_SERVER_TIME = "server_time"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_MOVE_DURATION = "user_move_duration"
        private const val KEY_AJAX_VERSION = "ajax_version"

        private const val KEY_ADDRESS_FORMAT_FLAGS = "address_format_flags"
        private const val KEY_ADDRESS_FORMAT_RADIUS = "address_format_radius"
        private const val KEY_ADDRESS_FORMAT_DIST = "address_format_dist"
        private const val KEY_TIME_ZONE = "time_zone"
        private const val KEY_TIME_ZONE_IN_SERVER_FORMAT = "time_zone_in_server_format"
        private const val KEY_DST_FROM = "dst_from"
        private const val KEY_DST_FROM2 = "dst_from2"
        private const val KEY_DST_TO = "dst_to"
        private const val KEY_DST_TO2 = "dst_to2"
        private const val KEY_LAST_USER_REFRESH_TIME = "last_user_refresh_time"

        private const val KEY_SETTINGS_MAP_LAYER = "map_layer"
        private const val KEY_SETTINGS_MAP_TYPE = "map_type"
        private const val KEY_SETTINGS_UNIT_ICON = "unit_icon"
        private const val KEY_SETTINGS_UNIT_NAME = "unit_name"
        private const val KEY_SETTINGS_GEOFENCES = "geofences"
        private const val KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS = "geofences_instead_address"
        private const val KEY_SETTINGS_GROUP_UNITS = "group_units"
        private const val KEY_SETTINGS_GOOGLE_TRAFFIC = "google_traffic"
        private const val KEY_SETTINGS_DASHBOARD = "dashboard_availability"
        private const val KEY_SETTINGS_MESSAGES = "messages_availability"
        private const val KEY_SETTINGS_IS_YANDEX_AVAILABLE = "key_settings_is_yandex_available"
        // Holds the whole ExpirationData as Gson JSON, written by setExpirationData and read by
        // getExpirationData.
        private const val SHOULD_SHOW_EXPIRATION_ALERT = "should_show_expiration_alert"
        private const val KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL = "is_expiration_alert_full"
        private const val KEY_SETTINGS_DATE_FORMAT = "date_format"
        private const val KEY_SETTINGS_FIRST_DAY_WEEK = "first_day_of_week"
        private const val KEY_SETTINGS_USER_MEASURE = "user_measure"
        private const val KEY_SHOW_DIRECTION = "show_direction"

        private const val KEY_SETTINGS_ZOOM_BUTTON = "zoom_button"

        private const val EMPTY = ""
        private const val KEY_MONITORING_MODE = "monitoring_mode"
    }

    /**
     * Memory only: this is never written to preferences, so it starts empty on each new instance,
     * and clear resets it to EMPTY.
     */
    var sessionId: String = EMPTY
        set(value) {
            field = value
        }
    var lastUpdatedSessionId: String = EMPTY
        set(value) {
            field = value
        }
    /**
     * The fields from here to znsn live only in memory; clear resets currentUnitId, resourceId,
     * mapZones, mapZonesOld and gprsDuration and leaves mobileAppData, zlg, measureResource,
     * resourceAccessLevel and znsn as they were.
     */
    var mobileAppData: List<MobileAppData>? = null
    var currentUnitId: Long? = null
    var userAccessLevel: Long = 0x1
    var zlg: String? = null
    var measureResource: Map<Long, Int>? = null
    var resourceAccessLevel: Map<Long, Long>? = null
    /**
     * Selects the map entry that currentResourceMeasure and currentResourceAccess return.
     */
    var resourceId: Long = 0
    var mapZones: String? = null
    var mapZonesOld: String? = null
    var gprsDuration: Long? = null
    /**
     * This in-memory default of 2 is independent of getFirstWeekDay, which reads the persisted
     * value with a default of 1.
     */
    var firstDayOfWeek = 2
        set(value) {
            field = value
        }
    var dateFormat = EMPTY
        set(value) {
            field = value
        }
    var znsn: String? = null

    /**
     * editor.clear() removes every key in the file, including the token and all map and display
     * settings; apply() makes the empty state visible at once and writes it to disk in the
     * background.
     */
    fun clear() {
        sessionId = EMPTY
        dateFormat = EMPTY
        userAccessLevel = 0x1
        firstDayOfWeek = 2
        editor.clear().apply()
        currentUnitId = null
        resourceId = 0
        mapZones = null
        mapZonesOld = null
        gprsDuration = null
    }

    /**
     * Finds the app's active account of the account type given in resources and returns its
     * "key_base_url_extra" user data from AccountManager; the lookup runs again on every read.
     */
    val accountUrl: String get() {
        val account = WialonAccountGeneral.getAppActiveAccount(
            context,
            context.getString(R.string.wialon_account_type)
        )
        val url =
            AccountManager.get(context).getUserData(account, "key_base_url_extra")
        return url
    }

    /**
     * Written by both set overloads; it reads as EMPTY before the first login is saved.
     */
    val ajaxVersion: String get() =
        preferences.getString(KEY_AJAX_VERSION, EMPTY) ?: EMPTY

    /**
     * Writes through the shared editor; reads give EMPTY when no token is stored or after clear.
     */
    var token: String set(token) {
        editor.putString(KEY_TOKEN, token).apply()
    }

    get() =
        preferences.getString(KEY_TOKEN, EMPTY) ?: EMPTY

    val userName: String get() =
        preferences.getString(KEY_USER_NAME, EMPTY) ?: EMPTY

    /**
     * Passing a null email to either set overload makes putString remove the key, so this getter
     * then returns EMPTY.
     */
    val userEmail: String? get() =
        preferences.getString(KEY_USER_EMAIL, EMPTY)

    val userId: Long get() =
        preferences.getLong(KEY_USER_ID, 0)


    /**
     * Defaults to true, so before any login is saved the session counts as hosting mode.
     */
    val isHostingMonitoringMode: Boolean get() =
        preferences.getBoolean(KEY_MONITORING_MODE, true)

    /**
     * Reads the messages key, which set(sessionData) fills from isMessagesAvailable.
     */
    val isParametersAvailable: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_MESSAGES, false)

    fun setMonitoringMode(isHosting: Boolean) {
        editor.putBoolean(KEY_MONITORING_MODE, isHosting).apply()
    }

    var serverTime: Long set(serverTime) {
        editor.putLong(KEY_SERVER_TIME, serverTime).apply()
    }

    get() {
        return preferences.getLong(KEY_SERVER_TIME, 0)
    }

    /**
     * Writes the login identity fields and the hosting flag in one batched apply; unlike
     * set(sessionData), it leaves map, time zone and display settings as they are.
     */
    operator fun set(
        sid: String,
        userId: Long,
        userName: String,
        userEmail: String?,
        ajaxVersion: String,
        isHosting: Boolean
    ) {
        with(preferences.edit()) {
            putString(KEY_AJAX_VERSION, ajaxVersion)
            putLong(KEY_USER_ID, userId)
            putString(KEY_USER_NAME, userName)
            putString(KEY_USER_EMAIL, userEmail)
            putBoolean(KEY_MONITORING_MODE, isHosting)

            apply()
        }
    }

    /**
     * Stored as a string and parsed on each read, so a non-numeric stored part throws
     * NumberFormatException here, not when it is saved; the value is null if never stored.
     */
    val addressFormatFlags: Int? get() =
        preferences.getString(KEY_ADDRESS_FORMAT_FLAGS, null)?.toInt()

    val addressFormatCityRadius: Double? get() =
        preferences.getString(KEY_ADDRESS_FORMAT_RADIUS, null)?.toDouble()

    val addressFormatDistFromUnit: Double? get() =
        preferences.getString(KEY_ADDRESS_FORMAT_DIST, null)?.toDouble()

    // Default keeps the low 16 bits of the offset and fills the high bits for negative values
    val timeZone: Int get() =
        preferences.getInt(
            KEY_TIME_ZONE, if (defaultTimeZone() and 0x80000000.toInt() != 0)
                defaultTimeZone() and 0xffff or 0xffff0000.toInt() else defaultTimeZone() and 0xffff
        )

    /**
     * Returns the server value unconverted, or falls back to the device offset in seconds: at
     * UTC+3, rawOffset 10800000 ms gives 10800.
     */
    val timeZoneInServerFormat: Int get() =
        preferences.getInt(KEY_TIME_ZONE_IN_SERVER_FORMAT, defaultTimeZone())

    /**
     * rawOffset leaves out daylight saving, and integer division drops leftover milliseconds.
     */
    private fun defaultTimeZone(): Int =
        TimeZone.getDefault().rawOffset / 1000

    val mapLayer: Int get() =
        preferences.getInt(KEY_SETTINGS_MAP_LAYER, 0)

    /**
     * The default of 1 matches what set(sessionData) writes when Google services are unavailable.
     */
    val mapType: Int get() =
        preferences.getInt(KEY_SETTINGS_MAP_TYPE, 1)

    fun setMapType(type: Int) {
        with(preferences.edit()) {
            putInt(KEY_SETTINGS_MAP_TYPE, type)

            apply()
        }
    }

    /**
     * This and the boolean flags below default to false until set(sessionData) overwrites them
     * from server values.
     */
    var isUseUnitIcon: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_UNIT_ICON, false)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_UNIT_ICON, value)

            apply()
        }
    }

    var isUseUnitName: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_UNIT_NAME, false)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_UNIT_NAME, value)

            apply()
        }
    }

    var isUseGeofences: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_GEOFENCES, false)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_GEOFENCES, value)

            apply()
        }
    }

    var isUseGeofencesInsteadAddress: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS, false)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS, value)

            apply()
        }
    }

    /**
     * Defaults to true, and set(sessionData) never writes it, so only this setter changes it.
     */
    var isExpirationAlertFull: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL, true)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL, value)

            apply()
        }
    }

    var isGroupUnits: Boolean get() =
        preferences.getBoolean(KEY_SETTINGS_GROUP_UNITS, false)

    set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_GROUP_UNITS, value)

            apply()
        }
    }

    var isUseGoogleTraffic: Boolean set(useGoogleTraffic) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_GOOGLE_TRAFFIC, useGoogleTraffic)

            apply()
        }
    }

    get() =
        preferences.getBoolean(KEY_SETTINGS_GOOGLE_TRAFFIC, false)

    var isShowZoomButton: Boolean set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SETTINGS_ZOOM_BUTTON, value)

            apply()
        }
    }

    get() =
        preferences.getBoolean(KEY_SETTINGS_ZOOM_BUTTON, false)

    /**
     * Copies a login response into preferences in a single editor batch, so readers see every
     * field change together after apply(); a missing moveDuration falls back to 3600 and a missing
     * showDirection to true.
     */
    fun set(sessionData: SessionData) {
        with(preferences.edit()) {
            putLong(KEY_USER_MOVE_DURATION, sessionData.user.property.moveDuration ?: 3600)
            putString(KEY_AJAX_VERSION, sessionData.ajaxVersion)
            putLong(KEY_USER_ID, sessionData.user.id)
            putString(KEY_USER_NAME, sessionData.user.name)
            putString(KEY_USER_EMAIL, sessionData.user.property.email)
            putInt(KEY_SETTINGS_USER_MEASURE, sessionData.user.measureUser)

            putBoolean(KEY_MONITORING_MODE, sessionData.user.property.isHosting)
            putBoolean(KEY_SHOW_DIRECTION, sessionData.user.property.showDirection ?: true)

            // Writes map type 0 when Google services are available and 1 otherwise, replacing any
            // value from setMapType on each login.
            if (sessionData.user.isGoogleServicesAvailable)
                putInt(KEY_SETTINGS_MAP_TYPE, 0)
            else
                putInt(KEY_SETTINGS_MAP_TYPE, 1)

            putBoolean(KEY_SETTINGS_IS_YANDEX_AVAILABLE, sessionData.user.isYandexServicesAvailable)
            putBoolean(KEY_SETTINGS_MESSAGES, sessionData.user.isMessagesAvailable)

            // A null or 0 time zone skips both keys, keeping earlier values or the device-based
            // defaults. Otherwise the raw value goes to the server-format key, and a normalized
            // one to KEY_TIME_ZONE: with the sign bit set the high 16 bits become 1, so -18000
            // stays -18000; otherwise only the low 16 bits survive, so 0x00011C20 becomes 0x1C20,
            // which is 7200.
            val timeZone = sessionData.user.property.timeZone
            if (timeZone != null && timeZone != 0) {
                putInt(KEY_TIME_ZONE_IN_SERVER_FORMAT, timeZone)
                putInt(
                    KEY_TIME_ZONE, if (timeZone and 0x80000000.toInt() != 0)
                        timeZone or 0xffff0000.toInt() else timeZone and 0xffff
                )
            }

            // Layers 1..4, 11..13 and -1 are stored as given, any other value such as 7 becomes 0,
            // and a null layer leaves the stored one unchanged.
            val mapLayer = sessionData.user.property.mapLayer
            if (mapLayer != null) {
                if (mapLayer in 1..4)
                    putInt(KEY_SETTINGS_MAP_LAYER, mapLayer)
                else if (mapLayer in 11..13 || mapLayer == -1)
                    putInt(KEY_SETTINGS_MAP_LAYER, mapLayer)
                else
                    putInt(KEY_SETTINGS_MAP_LAYER, 0)
            }

            // Expects three underscore-separated parts: "255_10_0.5" stores flags "255", radius
            // "10" and distance "0.5" as strings. Trailing empty parts are dropped before
            // counting, and any other count writes nothing, keeping the previous values.
            val addressFormat = sessionData.user.property.addressFormat
            if (addressFormat != null && addressFormat.isNotEmpty()) {
                val array = addressFormat.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (array.size == 3) {
                    putString(KEY_ADDRESS_FORMAT_FLAGS, array[0])
                    putString(KEY_ADDRESS_FORMAT_RADIUS, array[1])
                    putString(KEY_ADDRESS_FORMAT_DIST, array[2])
                }
            }

            // Each server flag stores true only when it equals 1; 0, any other number or null
            // stores false, overwriting any toggle made locally since the last login.
            val unitIcons = sessionData.user.property.unitIcons
            putBoolean(KEY_SETTINGS_UNIT_ICON, unitIcons == 1)
            val unitName = sessionData.user.property.unitNames
            putBoolean(KEY_SETTINGS_UNIT_NAME, unitName == 1)
            val geofences = sessionData.user.property.geofences
            putBoolean(KEY_SETTINGS_GEOFENCES, geofences == 1)
            val geofencesInsteadAddress = sessionData.user.property.geofenceInsteadAddress
            putBoolean(KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS, geofencesInsteadAddress == 1)
            val groupUnits = sessionData.user.property.groupUnits
            putBoolean(KEY_SETTINGS_GROUP_UNITS, groupUnits == 1)
            val googleTraffic = sessionData.user.property.googleTraffic
            putBoolean(KEY_SETTINGS_GOOGLE_TRAFFIC, googleTraffic == 1)

            apply()
        }
    }

    /**
     * Persists separately from the in-memory dateFormat field; the two are not kept in step.
     */
    fun setDateTimeFormat(dateTimeFormat: String) {
        with(preferences.edit()) {
            putString(KEY_SETTINGS_DATE_FORMAT, dateTimeFormat)

            apply()
        }
    }

    fun setFirstWeekDay(firstWeekDay: Int) {
        with(preferences.edit()) {
            putInt(KEY_SETTINGS_FIRST_DAY_WEEK, firstWeekDay)

            apply()
        }
    }

    fun getDateTimeFormat(): String =
        preferences.getString(KEY_SETTINGS_DATE_FORMAT, EMPTY) ?: EMPTY

    fun getFirstWeekDay(): Int =
        preferences.getInt(KEY_SETTINGS_FIRST_DAY_WEEK, 1)

    fun setMapLayer(layer: Int) {
        with(preferences.edit()) {
            putInt(KEY_SETTINGS_MAP_LAYER, layer)

            apply()
        }
    }

    /**
     * Defaults to 1 until set(sessionData) writes the user's measure value.
     */
    val measureUser: Int get() =
        preferences.getInt(KEY_SETTINGS_USER_MEASURE, 1)

    /**
     * The default of 3600 matches the fallback set(sessionData) uses when moveDuration is missing.
     */
    var userMoveDuration: Long get() =
        preferences.getLong(KEY_USER_MOVE_DURATION, 3600)

    set(value) {
        with(preferences.edit()) {
            putLong(KEY_USER_MOVE_DURATION, value)

            apply()
        }
    }

    /**
     * Reads false when the key is absent, although a saved login writes true when the server omits
     * the value.
     */
    var isShowDirection: Boolean set(value) {
        with(preferences.edit()) {
            putBoolean(KEY_SHOW_DIRECTION, value)

            apply()
        }
    }

    get() =
        preferences.getBoolean(KEY_SHOW_DIRECTION, false)

    fun setExpirationData(value: ExpirationData) {
        with(preferences.edit()) {
            putString(SHOULD_SHOW_EXPIRATION_ALERT, Gson().toJson(value))

            apply()
        }
    }

    /**
     * An absent or empty entry yields ExpirationData(0, 0, 0, false, false); otherwise the stored
     * JSON is parsed with Gson, which throws JsonSyntaxException on malformed text.
     */
    fun getExpirationData(): ExpirationData {
        val jsonData = preferences.getString(SHOULD_SHOW_EXPIRATION_ALERT, "")

        return if (jsonData.isNullOrEmpty()) {
            ExpirationData(0, 0, 0, false, false)
        } else
            Gson().fromJson(
                preferences.getString(SHOULD_SHOW_EXPIRATION_ALERT, ""),
                ExpirationData::class.java
            )
    }

    /**
     * Each daylight-saving bound is written on its own; the getters below treat a stored 0 as
     * unset.
     */
    fun setDstFrom(dstFrom: Long) {
        with(preferences.edit()) {
            putLong(KEY_DST_FROM, dstFrom)

            apply()
        }
    }

    fun setDstTo(dstTo: Long) {
        with(preferences.edit()) {
            putLong(KEY_DST_TO, dstTo)

            apply()
        }
    }

    fun setDst2From(dstFrom: Long) {
        with(preferences.edit()) {
            putLong(KEY_DST_FROM2, dstFrom)

            apply()
        }
    }

    fun setDst2To(dstTo: Long) {
        with(preferences.edit()) {
            putLong(KEY_DST_TO2, dstTo)

            apply()
        }
    }

    /**
     * A stored or absent 0 reads as null, so 0 can never be kept as a real bound; dstFrom, dst2To
     * and dst2From follow the same rule.
     */
    val dstTo: Long? get() {
        val res = preferences.getLong(KEY_DST_TO, 0)
        return if (res != 0L) res else null
    }

    val dstFrom: Long? get() {
        val res = preferences.getLong(KEY_DST_FROM, 0)
        return if (res != 0L) res else null
    }

    val dst2To: Long? get() {
        val res = preferences.getLong(KEY_DST_TO2, 0)
        return if (res != 0L) res else null
    }

    val dst2From: Long? get() {
        val res = preferences.getLong(KEY_DST_FROM2, 0)
        return if (res != 0L) res else null
    }

    /**
     * A null map, an empty map or a missing id all give 0: with {5: 2}, id 5 returns 2 and id 6
     * returns 0.
     */
    fun getResourceMeasure(resourceId: Long): Int {
        if (measureResource == null || measureResource!!.isEmpty())
            return 0
        else if (measureResource?.containsKey(resourceId) == true)
            return measureResource?.get(resourceId) ?: 0
        return 0
    }

    /**
     * Same lookup as getResourceMeasure, but keyed by the resourceId field instead of a parameter.
     */
    val currentResourceMeasure: Int get() {
        if (measureResource == null || measureResource!!.isEmpty())
            return 0
        else if (measureResource?.containsKey(resourceId) == true)
            return measureResource?.get(resourceId) ?: 0
        return 0
    }

    /**
     * Reads 0 until the first set.
     */
    var lastUserRefreshTime: Long get() {
        return preferences.getLong(KEY_LAST_USER_REFRESH_TIME, 0)
    }

    set(time) {
        with(preferences.edit()) {
            putLong(KEY_LAST_USER_REFRESH_TIME, time)

            apply()
        }
    }

    /**
     * Keeps the map reference in memory only; it is not persisted, and clear does not reset it.
     */
    fun setResourceAccess(userAccessLevel: Map<Long, Long>?) {
        resourceAccessLevel = userAccessLevel
    }

    /**
     * Uses the resourceId field and returns 0, not null, when the map is null or empty or lacks
     * the id.
     */
    val currentResourceAccess: Long? get() {
        if (resourceAccessLevel == null || resourceAccessLevel!!.isEmpty())
            return 0
        else if (resourceAccessLevel?.containsKey(resourceId) == true)
            return resourceAccessLevel?.get(resourceId)
        return 0
    }

    fun getResourceAccess(resourceId: Long): Long {
        if (resourceAccessLevel == null || resourceAccessLevel!!.isEmpty())
            return 0
        else if (resourceAccessLevel?.containsKey(resourceId) == true)
            return resourceAccessLevel?.get(resourceId) ?: 0
        return 0
    }

    /**
     * Sorts the display density scale into levels 1..5: 0.75 gives 1, 1.5 gives 2, 2.0 gives 3,
     * 2.625 gives 4 and 3.5 gives 5, while anything above 4 falls back to 1.
     */
    val deviceDensity: Int get() {
        val density = context.resources.displayMetrics.density
        return when {
            density <= 1 -> 1
            density <= 1.5 -> 2
            density <= 2 -> 3
            density <= 3 -> 4
            density <= 4 -> 5
            else -> 1
        }
    }
}
