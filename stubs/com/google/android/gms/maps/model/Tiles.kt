// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) tile overlays in
// com.google.android.gms.maps.model: a tile, the providers that give tiles by x, y and zoom (UrlTileProvider reads
// its tile from the URL it is given), and the overlays a GoogleMap keeps until removed. The stand-in map asks for
// no tiles.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap
import java.io.IOException
import java.net.URL

class Tile(val width: Int, val height: Int, val data: ByteArray?)

interface TileProvider {
    /** The tile, [NO_TILE] where there is none, or null when it can't be had now. */
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField
        val NO_TILE = Tile(-1, -1, null)
    }
}

abstract class UrlTileProvider(private val width: Int, private val height: Int) : TileProvider {

    abstract fun getTileUrl(x: Int, y: Int, z: Int): URL?

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE
        return try {
            Tile(width, height, url.openStream().use { it.readBytes() })
        } catch (e: IOException) {
            null
        }
    }
}

class TileOverlayOptions {
    internal var provider: TileProvider? = null
    internal var z = 0f

    fun tileProvider(tileProvider: TileProvider?) = apply { provider = tileProvider }

    fun zIndex(zIndex: Float) = apply { z = zIndex }
}

class TileOverlay internal constructor(options: TileOverlayOptions, private val map: GoogleMap) {
    internal val tileProvider = options.provider
    internal val zIndex = options.z

    fun remove() {
        map.tileOverlays.remove(this)
    }
}
