/*
 * Exposes, through MigrationLocal, values kept in shared preferences and notifications read
 * through NotificationsDbHelper. Plain settings come from the settings_preferences file and the
 * FCM token from a separate gcm_preferences_key file, and each getter returns a fixed default when
 * its key is absent. getOldNotifications converts stored rows into NotificationMessageData and
 * pulls coordinates out of each row's JSON params string. The migration flag is the only value
 * written, through setMigrationNeeded, and it reads as true until that call stores false.
 */
package com.jalberix.wialon.local.migration

import android.content.Context
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.local.database.old.NotificationsDbHelper

class MigrationStorage(val context: Context) : MigrationLocal {

    /**
     * Names of the two preference files and of the keys read from them; changing any of these
     * strings stops existing stored values from being found.
     */
    private val SETTINGS_PREFERENCES = "settings_preferences"
    private val GCM_PREFERENCES_KEY = "gcm_preferences_key"
    private val PROPERTY_FCM_REG_ID = "property_fcm_reg_id"
    private val SHOW_ZOOM_CONTROLS = "show_zoom_controls"
    private val BLOCK_SCREEN_MODE = "block_screen_mode"
    private val NOTIFICATION_SOUND = "notification_sound"
    private val KEY_MIGRATION_NEEDED = "key_migration_needed"

    /**
     * Screen lock mode, 2 by default
     */
    override fun getActiveScreenMode() = getPreferences(context).getInt(BLOCK_SCREEN_MODE, 2)

    /**
     *  This method provides the user with their choice of notification ringtone, 0 by default
     */
    override fun getRingtoneValue(): Int = getPreferences(context).getInt(NOTIFICATION_SOUND, 0)

    /**
     * Whether zoom buttons are shown on the map
     */
    override fun getZoomButtonSetting(): Boolean = getPreferences(context).getBoolean(SHOW_ZOOM_CONTROLS, false)

    /**
     * Is migration needed
     */
    override fun isMigrationNeeded(): Boolean = getPreferences(context).getBoolean(KEY_MIGRATION_NEEDED, true)

    /**
     * Provides access to the user FCM Token
     */
    override fun getFcmToken(): String = getFcmPreferences(context).getString(PROPERTY_FCM_REG_ID, "") ?: ""

    /**
     * Reads the notifications stored in the old database
     */
    override fun getOldNotifications(): List<NotificationMessageData>? {
        val notificationsDbHelper: NotificationsDbHelper = NotificationsDbHelper.getInstance(context)
        // Returns null when the helper yields no list; otherwise each row maps one to one, marked
        // as read and with no formatted time.
        return notificationsDbHelper.allNotifications?.map {
            NotificationMessageData(
                    userId = it.userId,
                    unitId = it.unitId,
                    text = it.text,
                    notificationName = it.notificationName,
                    time = it.time,
                    formattedTime = null,
                    latitude = getMessageLatitude(it.params),
                    longitude = getMessageLongitude(it.params),
                    serverHash = it.serverHash,
                    isRead = true
            )
        }
    }

    /**
     * Returns the "y" field of the params JSON as latitude, or null when params is not a JSON
     * object, lacks "y" or fails to parse; for example {"x":30.5,"y":50.4} gives 50.4.
     */
    private fun getMessageLatitude(params: String): Double? {
        return try {
            val paramsJson = JsonParser().parse(params).asJsonObject
            if (paramsJson.isJsonObject && paramsJson.asJsonObject.has("y")) {
                paramsJson.asJsonObject["y"].asDouble
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same parsing for "x"; a missing "x" makes the chained call throw, so the catch returns null
     * just as it does for unparsable params.
     */
    private fun getMessageLongitude(params: String): Double? {
        return try {
            val paramsJson = JsonParser().parse(params).asJsonObject
            if (paramsJson.isJsonObject) {
                paramsJson.asJsonObject["x"].asDouble
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        // apply() updates the in-memory value at once, so later reads in this process see the new
        // flag, while the disk write happens in the background.
        getPreferences(context).edit().putBoolean(KEY_MIGRATION_NEEDED, isMigrationNeeded).apply()
    }

    /**
     * The preference file is looked up on each call rather than held in a field; MODE_PRIVATE
     * limits the file to this app.
     */
    private fun getPreferences(context: Context) =
            context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE)

    private fun getFcmPreferences(context: Context) =
            context.getSharedPreferences(GCM_PREFERENCES_KEY, Context.MODE_PRIVATE)
}
