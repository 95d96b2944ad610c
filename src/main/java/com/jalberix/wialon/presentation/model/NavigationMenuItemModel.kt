/*
 * Describes one navigation menu entry by an integer id, which indexes the NAMES and ICONS lists.
 * position and isVisible can be changed after creation. isDisabledByFeatures maps each id to the
 * remote feature flag or build setting that turns it off. The custom entry's name, URL and
 * external-link flag come from BuildConfig.CUSTOM_MENU_ITEM, read as a JSON array and parsed again
 * on each access.
 */
package com.jalberix.wialon.presentation.model

import android.content.Context
import android.graphics.drawable.Drawable

import com.google.gson.JsonParser
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features

/**
 * position starts at DEFAULT_POSITION (-1) unless the caller supplies one.
 */
class NavigationMenuItemModel(
    val id: Int,
    var position: Int = DEFAULT_POSITION,
    var isVisible: Boolean = true,
    val isCanHide: Boolean = true,
    val isAvailable: Boolean = true
) {

    val isDisabledByFeatures: Boolean
        get() = when (id) {
            REPORTS -> !Features.isShowReportsRemote
            // Notifications are disabled only when both the notifications screen and push are off
            // remotely.
            NOTIFICATIONS -> !Features.isShowNotificationsRemote && !Features.isPushAvailableRemote
            GEOFENCES -> !Features.isShowGeoFencesEditorRemote
            DASHBOARD -> !Features.isShowDashboard()
            // The custom entry exists only when the build config defines it.
            CUSTOM_MENU -> BuildConfig.CUSTOM_MENU_ITEM == null
            else -> false
        }

    fun getName(context: Context): String {
        // The id indexes NAMES directly, so an id outside 0..7 throws; for example, id 7 reads -1
        // and falls back to customMenuName.
        return if (NAMES[id] != -1) context.getString(NAMES[id]) else customMenuName
    }

    fun getIcon(context: Context): Drawable? {
        // Uses the same id index into ICONS; getDrawable can return null.
        return context.getDrawable(ICONS[id])
    }

    companion object {
        private const val DEFAULT_POSITION = -1

        /**
         * These ids double as indices into NAMES and ICONS, so both lists must keep this order.
         */
        const val UNITS = 0
        const val MAP = 1
        const val REPORTS = 2
        const val NOTIFICATIONS = 3
        const val GEOFENCES = 4
        const val DASHBOARD = 5
        const val SETTINGS = 6
        const val CUSTOM_MENU = 7

        // -1 marks the custom menu item, whose name comes from the build config
        val NAMES = listOf(
            R.string.navigation_units,
            R.string.navigation_map,
            R.string.navigation_reports,
            R.string.notifications,
            R.string.geofences,
            R.string.dashboard_status,
            R.string.navigation_settings,
            -1
        )

        val ICONS = listOf(
            R.drawable.ic_near_me_black_24dp,
            R.drawable.ic_map,
            R.drawable.ic_reports,
            R.drawable.ic_notifications,
            R.drawable.ic_geo_menu,
            R.drawable.ic_dashboard,
            R.drawable.ic_settings,
            R.drawable.ic_info_24px
        )

        val customMenuName: String get() {
            try {
                // Element 0 of the array holds the name; a missing or malformed value throws and
                // is caught, giving "".
                return JsonParser().parse(BuildConfig.CUSTOM_MENU_ITEM)?.asJsonArray?.get(0)?.asString ?: ""
            } catch (e: Exception) {
                return ""
            }
        }

        val customMenuUrl: String get() {
            try {
                // Element 1 holds the URL, with the same fallback to "".
                return JsonParser().parse(BuildConfig.CUSTOM_MENU_ITEM)?.asJsonArray?.get(1)?.asString ?: ""
            } catch (e: Exception) {
                return ""
            }
        }

        val isExternalLink: Boolean get() {
            try {
                // Element 2 must be an object with an is_external_link boolean; a null at any step
                // is turned into an exception so the catch returns false.
                return JsonParser().parse(BuildConfig.CUSTOM_MENU_ITEM)
                    ?.asJsonArray?.get(2)
                    ?.asJsonObject?.get("is_external_link")
                    ?.asBoolean
                    ?: throw NullPointerException()
            } catch (e: Exception) {
                return false
            }
        }
    }

}
