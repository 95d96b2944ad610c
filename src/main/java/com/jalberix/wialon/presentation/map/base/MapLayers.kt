/*
 * Builds tile-source addresses for map layers: getUrl returns a base URL and getTilePath a path
 * template with {X}, {Y}, {Z} or {G} placeholders, both chosen by the Layers value given to the
 * constructor. The companion object turns stored layer numbers into Layers, maps layers to and
 * from names kept in resource arrays, and gives each layer's maximum zoom. The shared version
 * counter goes into the geofence URL through both getUrl and getGeoFenceUrl. YANDEX has no branch
 * in either method, so it gets empty strings.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.data.UrlSource
import java.util.Locale

class MapLayers (private val layer: Layers) {

    /**
     * fromInt matches on this number and returns the first constant that has it, so each constant
     * needs its own number.
     */
    enum class Layers (val layer: Int) {
        JALBERIX_MAPS(11),
        GOOGLE_MAPS(1),
        GOOGLE_MAPS_SATELLITE(2),
        GOOGLE_MAPS_TERRAIN(3),
        GOOGLE_MAPS_HYBRID(4),
        OSM(12),
        YANDEX(13),
        JALBERIX_GEOFENCES(-1);
    }

    fun getUrl (baseUrl: String): String {
        return when (layer) {
            Layers.JALBERIX_MAPS -> (if (UrlSource.gisRenderUrl.endsWith("/")) UrlSource.gisRenderUrl
                else "${UrlSource.gisRenderUrl}/") + baseUrl.split(Regex("//"))[1]
            Layers.GOOGLE_MAPS -> "http://mt1.google.com/vt/lyrs=r&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_SATELLITE -> "http://mt1.google.com/vt/lyrs=s&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_TERRAIN -> "http://mt1.google.com/vt/lyrs=p&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_HYBRID -> "http://mt1.google.com/vt/lyrs=y&hl=${Locale.getDefault().language}"
            Layers.OSM -> "http://a.tile.openstreetmap.org"
            // Gives the same string as getGeoFenceUrl for the same baseUrl and version.
            Layers.JALBERIX_GEOFENCES -> "$baseUrl/adfurl$version"
            else -> ""
        }
    }

    fun getTilePath (sid: String = "", density: Float = 1.0f, userId: Long): String {
        val densityValue = getDensityConstant(density)
        return when (layer) {
            Layers.JALBERIX_MAPS -> "/gis_render/{X}_{Y}_{Z}/$userId/tile.png?density=$densityValue&f=512&sid=$sid"
            Layers.JALBERIX_GEOFENCES -> "/avl_render/{X}_{Y}_{G}/$sid.png"
            Layers.GOOGLE_MAPS, Layers.GOOGLE_MAPS_SATELLITE,
            Layers.GOOGLE_MAPS_TERRAIN, Layers.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
            Layers.OSM -> "/{Z}/{X}/{Y}.png"
            else -> ""
        }
    }

    companion object {
        /**
         * A mutable value shared by every instance, read each time a geofence URL is built.
         */
        var version = 1

        /**
         * Unknown numbers fall back to JALBERIX_MAPS rather than null.
         */
        fun fromInt (value: Int) = Layers.values().find { it.layer == value } ?: Layers.JALBERIX_MAPS

        fun getLayerName (layer: Int, context: Context): String {
            val entries = context.resources.getIntArray(R.array.google_maps_layers_entries)
            val values = context.resources.getStringArray(R.array.google_maps_layers_values)
            val index = entries.indexOf(layer)
            // The names array is one behind the numbers array, with number slot 0 meaning
            // "WebGIS"; an unknown number (indexOf -1) also gives "WebGIS".
            return if (index <= 0) "WebGIS" else values[index - 1]
        }

        fun getLayerIndex (layer: String, context: Context): Int {
            val entries = context.resources.getIntArray(R.array.google_maps_layers_entries)
            val values = context.resources.getStringArray(R.array.google_maps_layers_values)
            // Reverses getLayerName: an unknown name gives indexOf -1, so it also returns
            // entries[0].
            return if (layer == "WebGIS") entries[0] else entries[values.indexOf(layer) + 1]
        }

        fun getZoomMax(layer: Layers): Int {
            return when (layer) {
                Layers.GOOGLE_MAPS,
                Layers.GOOGLE_MAPS_SATELLITE,
                Layers.GOOGLE_MAPS_TERRAIN,
                Layers.GOOGLE_MAPS_HYBRID,
                Layers.YANDEX -> 20
                else -> 18
            }
        }
        fun getGeoFenceUrl (baseUrl: String): String {
            return "$baseUrl/adfurl$version"
        }

        fun getGeoFenceTilePath(sid: String): String {
            return "/avl_render/{X}_{Y}_{G}/$sid.png"
        }
    }

    // Maps the screen density to the tile renderer's density level
    private fun getDensityConstant (density: Float): Int {
        return when {
            // Density 2.75 fails the checks for 1, 1.5 and 2 and passes the check for 3, so it
            // returns level 4.
            density <= 1 -> 1
            density <= 1.5 -> 2
            density <= 2 -> 3
            density <= 3 -> 4
            density <= 4 -> 5
            else -> 1
        }
    }
}
