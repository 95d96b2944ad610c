/*
 * Keeps app settings, per-server and per-user state, and rating and alert bookkeeping in the
 * private SharedPreferences file named by APP_PREF_NAME, and reads package and OS details from the
 * Context. Per-server and per-user entries share that file; each key is a fixed prefix with the
 * server URL and user id appended. The older settings file is only read, and only by isFirstStart.
 * The device id lives in its own file and is written with commit. Most other writes use apply or
 * the KTX edit block, which persist in the background.
 */
package com.jalberix.wialon.local.preferences

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.NavigationMenuItemData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import java.util.UUID

class AppPreferences(val context: Context) : AppSettingsLocal {

    private val appPreferences = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Legacy settings file. This class never writes to it, so a value stored there earlier keeps
     * affecting isFirstStart.
     */
    private val oldAppPrefs = context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE)

    override fun getVersionCodeToSkip(): Int {
        return appPreferences.getInt(KEY_APP_VERSION_TO_SKIP, 0) //If 0 - this property is not set
    }

    /**
     * For common client and for local.1504 package name interpreted like non local
     */
    override fun isAppWhiteLabeled(): Boolean {
        // Compares exact package names, so any other package, including a suffixed build variant,
        // counts as white-labeled.
        return context.packageName != "com.jalberix.wialon_client" &&
                context.packageName != "com.jalberix.wialon_local_1504"
    }

    override fun setVersionCodeToSkip(versionCode: Int) {
        val editor = appPreferences.edit()
        editor.putInt(KEY_APP_VERSION_TO_SKIP, versionCode)
        editor.apply()
    }

    override fun getVersionName(): String =
        try {
            // A package info with a null versionName and a failed lookup both return the same
            // "unknown" text.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }

    /**
     * Returns null only when packageManager or the package info is null. A failed lookup instead
     * returns Integer.MIN_VALUE widened to Long (-2147483648), which differs from the
     * Long.MIN_VALUE default of getLastVersionCode.
     */
    override fun getCurrentVersionCode(): Long? =
        try {
            context.packageManager?.getPackageInfo(context.packageName, 0)?.let {
                it.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Integer.MIN_VALUE.toLong()
        }

    override fun getOsVersion(): String = "${Build.VERSION.SDK_INT}(${Build.VERSION.RELEASE})"

    /**
     * Reads the stored count, adds one, saves it and returns it. For user 42 the first call stores
     * and returns 1 and the next returns 2. The key is the bare decimal user id with no prefix.
     */
    override fun getIncrementedLaterCount(userId: Long): Int =
        (appPreferences.getInt(userId.toString(), 0) + 1).also {
            appPreferences.edit {
                putInt(userId.toString(), it)
            }
        }

    /**
     * The same constant names both the separate preferences file and the key inside it. The UUID
     * is made only when none is stored, so later calls return the same value.
     */
    override fun getUserUniqueId(): String {
        val preferences = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE)
        var uniqueId = preferences.getString(PREF_UNIQUE_ID, null)
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString()
            val editor = preferences.edit()
            editor.putString(PREF_UNIQUE_ID, uniqueId)
            // commit writes synchronously, so the new id is on disk before it is returned.
            editor.commit()
        }
        return uniqueId
    }

    override fun getAppId() = context.packageName

    /**
     * Resolves the "app_name" string in the running package by name at runtime. If no such
     * resource exists, getIdentifier yields 0 and getString throws.
     */
    override fun getAppName(): String = context.getString(
        context.resources.getIdentifier(
            "app_name",
            "string",
            context.packageName
        )
    )

    override fun setFcmToken(token: String) {
        val editor = appPreferences.edit()
        editor.putString(KEY_FCM_TOKEN, token)
        editor.apply()
    }

    /**
     * Never returns null. With no token saved, the result is the empty string.
     */
    override fun getFcmToken(): String = appPreferences.getString(KEY_FCM_TOKEN, EMPTY) ?: EMPTY

    /**
     * True only while both flags are unset or true. A legacy show_intro of false, or a stored
     * app_first_start of false, makes this false.
     */
    override fun isFirstStart(): Boolean =
        oldAppPrefs.getBoolean(SHOW_INTRO, true) && appPreferences.getBoolean(KEY_FIRST_START, true)

    override fun setPushesDialogShown(isShown: Boolean) =
        appPreferences.edit { putBoolean(KEY_PUSHES_DIALOG_SHOWN, isShown) }

    override fun isPushesDialogShown(): Boolean = appPreferences.getBoolean(KEY_PUSHES_DIALOG_SHOWN, false)

    override fun isFontScaleEventSent(): Boolean = appPreferences.getBoolean(KEY_FONT_SCALE_EVENT_SENT, false)

    override fun setFontScaleEventSent(isSent: Boolean) {
        appPreferences.edit { putBoolean(KEY_FONT_SCALE_EVENT_SENT, isSent) }
    }

    override fun setFirstStart(value: Boolean) {
        val editor = appPreferences.edit()
        editor.putBoolean(KEY_FIRST_START, value)
        editor.apply()
    }

    /**
     * Declared nullable but never returns null. Long.MIN_VALUE marks a version code that was never
     * saved.
     */
    override fun getLastVersionCode(): Long? =
        appPreferences.getLong(KEY_APP_VERSION, Long.MIN_VALUE)

    override fun setLastVersionCode(versionCode: Long) {
        val editor = appPreferences.edit()
        editor.putLong(KEY_APP_VERSION, versionCode)
        editor.apply()
    }

    /**
     * Returns 2 when no mode has been saved.
     */
    override fun getBlockScreenMode(): Int = appPreferences.getInt(BLOCK_SCREEN_MODE, 2)

    override fun setBlockScreenMode(mode: Int) {
        val editor = appPreferences.edit()
        editor.putInt(BLOCK_SCREEN_MODE, mode)
        editor.apply()
    }

    override fun getShowZoomButton(): Boolean {
        return appPreferences.getBoolean(KEY_SHOW_ZOOM_BUTTONS, true)
    }

    override fun getRingtoneId(): Int {
        return appPreferences.getInt(KEY_SETTINGS_RINGTONE_ID, 0)
    }

    /**
     * Uses -1 as the default because getRingtoneId falls back to 0 and cannot tell an unset id
     * from a stored 0. A stored -1 also reads as absent.
     */
    override fun isRingtoneIdPropertyNotExist(): Boolean {
        return appPreferences.getInt(KEY_SETTINGS_RINGTONE_ID, -1) == -1
    }

    override fun setRingtoneId(ringtoneId: Int) {
        val editor = appPreferences.edit()
        editor.putInt(KEY_SETTINGS_RINGTONE_ID, ringtoneId)
        editor.apply()
    }

    override fun setShowZoomButton(show: Boolean) {
        val editor = appPreferences.edit()
        editor.putBoolean(KEY_SHOW_ZOOM_BUTTONS, show)
        editor.apply()
    }

    /**
     * The pair is split into two int entries written in one editor. The getter falls back to 0 for
     * the first and 1 for the second.
     */
    override fun setUnitInfoTab(tab: Pair<Int, Int>) {
        val editor = appPreferences.edit()
        editor.putInt(KEY_UNIT_INFO_TAB, tab.first)
        editor.putInt(KEY_UNIT_INFO_TAB_STATE, tab.second)
        editor.apply()
    }

    override fun getUnitInfoTab(): Pair<Int, Int> {
        return appPreferences.getInt(KEY_UNIT_INFO_TAB, 0) to appPreferences.getInt(
            KEY_UNIT_INFO_TAB_STATE,
            1
        )
    }

    /**
     * One timestamp per server. The key is the prefix plus the raw URL, and 0 means no alert is
     * recorded.
     */
    override fun getDateOfLastExpirationAlert(serverUrl: String): Long {
        return appPreferences.getLong("${DATE_OF_LAST_LOCAL_EXPIRATION_ALERT}$serverUrl", 0L)
    }

    override fun setDateOfLastExpirationAlert(serverUrl: String, date: Long) {
        appPreferences.edit {
            putLong("${DATE_OF_LAST_LOCAL_EXPIRATION_ALERT}$serverUrl", date)
        }
    }

    override fun isUnitsMonitoringMode(): Boolean {
        return appPreferences.getBoolean(KEY_MONITORING_TAB, true)
    }

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        appPreferences.edit {
            putBoolean(KEY_MONITORING_TAB, isUnits)
        }
    }

    /**
     * Flag kept per server URL, false until set for that URL.
     */
    override fun isAlreadyLoggingExpiration(serverUrl: String): Boolean {
        return appPreferences.getBoolean(
            "${IS_LOCAL_EXPIRATION_LOGGING}$serverUrl",
            false
        )
    }

    override fun setIsAlreadyLoggingExpiration(serverUrl: String, b: Boolean) {
        appPreferences.edit {
            putBoolean("${IS_LOCAL_EXPIRATION_LOGGING}$serverUrl", b)
        }
    }

    override fun getNavigationMenuItems(
        userId: Long,
        serverUrl: String
    ): List<NavigationMenuItemData> {
        val stringPrefs = appPreferences.getString(
            "${KEY_SETTINGS_MENU_ITEMS}$serverUrl${userId}",
            ""
        )

        // A missing or empty entry returns an empty list without calling Gson.
        return if (stringPrefs.isNullOrEmpty()) {
            emptyList()
        } else {
            // The anonymous TypeToken subclass keeps the generic List<NavigationMenuItemData>
            // type, so Gson builds elements of that class instead of maps.
            Gson().fromJson(
                stringPrefs,
                object : TypeToken<List<NavigationMenuItemData>>() {}.type
            )
        }
    }

    override fun setNavigationMenuItems(
        userId: Long,
        serverUrl: String,
        items: List<NavigationMenuItemData>
    ) {
        // An empty list is stored as "[]", which the getter parses back to an empty list.
        val menusString = Gson().toJson(items)

        appPreferences.edit {
            putString("$KEY_SETTINGS_MENU_ITEMS$serverUrl$userId", menusString)
        }
    }

    /**
     * Uses the same prefix + URL + user id key layout as the menu items. Returns false until a
     * value is stored.
     */
    override fun getNotificationSwitchStatus(userId: Long, serverUrl: String) =
        appPreferences.getBoolean("$KEY_SETTINGS_NOTIFICATION_SWITCH$serverUrl$userId", false)

    override fun setNotificationSwitchStatus(userId: Long, serverUrl: String, isEnabled: Boolean) {
        appPreferences.edit {
            putBoolean("$KEY_SETTINGS_NOTIFICATION_SWITCH$serverUrl$userId", isEnabled)
        }
    }

    /**
     * A single global flag, not scoped by server or user.
     */
    override fun isClusteringAlreadyChangedAutomatically(): Boolean =
        appPreferences.getBoolean(KEY_SETTINGS_CLUSTERING_ALREADY_CHANGED, false)

    override fun setClusteringAlreadyChangedAutomatically(value: Boolean) {
        appPreferences.edit { putBoolean(KEY_SETTINGS_CLUSTERING_ALREADY_CHANGED, value) }
    }


    /**
     * Time in milliseconds. The getter returns 0 when nothing has been saved.
     */
    override fun setLastUpdateDate(timeMillis: Long) {
        appPreferences.edit { putLong(KEY_LAST_UPDATE_DATE, timeMillis) }
    }

    override fun getLastUpdateDate(): Long {
        return appPreferences.getLong(KEY_LAST_UPDATE_DATE, 0L)
    }

    /**
     * Stored once per call with no check, so a later call overwrites the earlier date.
     * getFirstInstallDate returns 0 until it is set.
     */
    override fun setFirstInstallDate(timeMillis: Long) {
        appPreferences.edit { putLong(KEY_FIRST_INSTALL_DATE, timeMillis) }
    }

    override fun setNeverShowRateDialog(boolean: Boolean) {
        appPreferences.edit { putBoolean(KEY_NEVER_SHOW_RATE_DIALOG,boolean) }
    }

    override fun getNeverShowRateDialog(): Boolean = appPreferences.getBoolean(KEY_NEVER_SHOW_RATE_DIALOG,false)


    override fun getFirstInstallDate(): Long = appPreferences.getLong(KEY_FIRST_INSTALL_DATE, 0L)

    /**
     * Millisecond timestamp read back by getRateLaterDate, which defaults to 0.
     */
    override fun setRateLaterDate(l: Long) {
        appPreferences.edit { putLong(KEY_RATE_LATER_DATE, l) }
    }

    override fun getRateLaterDate(): Long = appPreferences.getLong(KEY_RATE_LATER_DATE, 0L)

    /**
     * Stored separately from the never-show flag. Both read false until set.
     */
    override fun setRateDialogShown(boolean: Boolean) {
        appPreferences.edit { putBoolean(KEY_IS_RATE_DIALOG_SHOWN, boolean) }
    }

    override fun isRateDialogShown(): Boolean = appPreferences.getBoolean(KEY_IS_RATE_DIALOG_SHOWN, false)

    companion object {
        // These two are mutable vars rather than const. Their strings must match the names used by
        // the existing legacy file for isFirstStart to read it.
        private var SETTINGS_PREFERENCES = "settings_preferences"
        private var SHOW_INTRO = "show_intro"
        private const val APP_PREF_NAME = "app_pref"
        private const val KEY_APP_VERSION_TO_SKIP = "key_app_version_to_skip"
        private const val KEY_FIRST_START = "app_first_start"
        private const val KEY_APP_VERSION = "app_version"
        private const val KEY_FONT_SCALE_EVENT_SENT = "key_font_scale_event_sent"
        private const val KEY_PUSHES_DIALOG_SHOWN = "pushes_dialog_shown"
        private const val KEY_FCM_TOKEN = "fcm_token"
        private const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"
        private const val BLOCK_SCREEN_MODE = "block_screen_mode"
        // Default for the FCM token getter, so callers get a non-null String.
        private const val EMPTY = ""
        private const val KEY_SHOW_ZOOM_BUTTONS = "key_show_zoom_buttons"
        private const val KEY_SETTINGS_RINGTONE_ID = "ringtone_id"
        private const val KEY_UNIT_INFO_TAB = "key_unit_info_tab"
        private const val KEY_MONITORING_TAB = "monitoring_tab"
        private const val KEY_UNIT_INFO_TAB_STATE = "key_unit_info_tab_state"
        // Prefix only. Callers' server URLs are appended to build one key per server, as with the
        // logging prefix below.
        private const val DATE_OF_LAST_LOCAL_EXPIRATION_ALERT = "date_last_local_expiration_alert"
        private const val IS_LOCAL_EXPIRATION_LOGGING = "is_local_expiration_logging"
        private const val KEY_SETTINGS_MENU_ITEMS = "key_settings_menu_items"
        private const val KEY_SETTINGS_NOTIFICATION_SWITCH = "key_settings_notification_switch"
        private const val KEY_SETTINGS_CLUSTERING_ALREADY_CHANGED =
            "key_settings_clustering_already_changed"
        private const val KEY_LAST_UPDATE_DATE = "key_last_update_date"
        private const val KEY_FIRST_INSTALL_DATE = "key_first_install_date"
        private const val KEY_RATE_LATER_DATE = "key_rate_later_date"
        private const val KEY_NEVER_SHOW_RATE_DIALOG = "key_never_show_rate_dialog"
        private const val KEY_IS_RATE_DIALOG_SHOWN = "key_is_rate_dialog_shown"

    }
}
