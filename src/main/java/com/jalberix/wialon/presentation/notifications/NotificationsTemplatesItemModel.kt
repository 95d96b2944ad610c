/*
 * Holds one notification template as a parcelable data class and turns its trigger into a readable
 * hint. getHint parses the JSON in controlParameters and reads values by key, giving empty text
 * for missing or JSON-null entries. It then fills the string resource chosen by controlType, and
 * types without their own hint fall back to getNameForType.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.model.ItemModel
import kotlinx.android.parcel.Parcelize

/**
 * These constructor fields are what Parcelize writes to the parcel. userMeasureSistem defaults to
 * 1, which getHint renders in mph.
 */
@Parcelize
data class NotificationsTemplatesItemModel(
        val id: Long,
        var name: String,
        val text: String,
        var flags: Int,
        var items: List<ItemModel>,
        val actions: String,
        var controlType: NotificationType?,
        var controlParameters: String,
        val userMeasureSistem: Int = 1
) : Parcelable {

    /** The trigger of the template and its parameters in words, with the names of the geofences it watches */
    fun getHint(context: Context, geofences: List<Geofence>): String {
        // A template without a trigger type gets an empty hint.
        val type = controlType ?: return ""
        // Any exception while parsing, including text that is not a JSON object, yields an empty
        // object. Every value read below is then an empty string instead of a crash.
        val params = try { JsonParser().parse(controlParameters).asJsonObject } catch (e: Exception) { JsonObject() }
        fun value(key: String) = params.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
        // Measure systems 0 and 3 show km/h; every other value, including the default 1, shows
        // mph.
        val speedUnits = context.getString(if (userMeasureSistem == 0 || userMeasureSistem == 3) R.string.km_h else R.string.mph)
        // Geofence and parameter hints treat type "1" as the outside variant; a missing type reads
        // as inside.
        val outside = value("type") == "1"
        return when (type) {
            NotificationType.SPEED -> context.getString(R.string.notification_hint_speed, value("min_speed"), value("max_speed"), speedUnits)
            NotificationType.SPEED_GIS -> context.getString(R.string.notification_hint_speed_gis, value("speeding_tolerance"), speedUnits)
            NotificationType.GEOFENCES -> {
                // geozone_ids is a comma list, and each entry is trimmed before matching.
                val ids = value("geozone_ids").split(",").map { it.trim() }
                // A geofence matches on either form of id. For example, ids "12_5,7" match
                // geofence 5 of resource 12 and every geofence whose id is 7.
                val names = geofences.filter { "${it.resourceId}_${it.id}" in ids || it.id.toString() in ids }.joinToString(", ") { it.name }
                context.getString(if (outside) R.string.notification_hint_geofence_out else R.string.notification_hint_geofence_in, names)
            }
            NotificationType.PARAMETER_IN_MESSAGE -> context.getString(
                if (outside) R.string.notification_hint_param_out else R.string.notification_hint_param_in,
                value("param"), value("lower_bound"), value("upper_bound"))
            else -> getNameForType(context, type)
        }
    }
}
