/*
 * Builds tile URLs for the geofence map layer by appending a brace-split tile path template to a
 * base URL. Placeholder pieces are swapped for the requested tile's coordinates.
 */
package com.jalberix.wialon.presentation.map.base.yandex

import com.jalberix.wialon.presentation.map.base.MapLayers
import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import com.yandex.mapkit.tiles.UrlProvider

/**
 * Geo fences tiles provider
 */
class GeoFenceTileProvider(baseUrl: String, sid: String = "") : UrlProvider {
    private val url = MapLayers.getGeoFenceUrl(baseUrl)
    /**
     * Splitting on both braces isolates placeholder names, so "/{X}/{Y}" gives "/", "X", "/", "Y"
     * and literal pieces pass through unchanged.
     */
    private val tilePath = MapLayers.getGeoFenceTilePath(sid).split("\\{|\\}".toRegex())

    override fun formatUrl(tileId: TileId, version: Version): String {
        val formatUrl = StringBuilder().apply {
            append(url)
            tilePath.forEach {
                // For "G", zoom 5 appends 12.
                when (it) {
                    "X" -> append(tileId.x)
                    "Y" -> append(tileId.y)
                    "Z" -> append(tileId.z)
                    // inverted zoom level placeholder
                    "G" -> append(17 - tileId.z)
                    else -> append(it)
                }
            }
        }
        return formatUrl.toString()
    }
}
