/*
 * Builds a tile URL path by walking the parts of the source's tilePath in order. The
 * single-character parts Z, X and Y are replaced by the source's converted zoom, column and row. G
 * is replaced by 17 minus the converted zoom, and every other part is copied unchanged.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.core.Tile
import org.oscim.tiling.source.UrlTileSource

internal object VtmTileUrlFormatter : UrlTileSource.TileUrlFormatter {

    override fun formatTilePath(source: UrlTileSource, tile: Tile): String {
        val url = StringBuilder()
        source.tilePath.forEach {
            // Only one-character parts act as placeholders, so a longer part such as "XY" is
            // appended literally.
            if (it.length == 1) {
                when (it[0]) {
                    'Z' -> {
                        url.append(source.tileZToUrlZ(tile.zoomLevel.toInt()))
                    }
                    'X' -> {
                        url.append(source.tileXToUrlX(tile.tileX))
                    }
                    'Y' -> {
                        url.append(source.tileYToUrlY(tile.tileY))
                    }
                    'G' -> {
                        // For example, a converted zoom of 10 appends 7.
                        url.append(17 - source.tileZToUrlZ(tile.zoomLevel.toInt()))
                    }
                    else -> {
                        url.append(it)
                    }
                }
            } else {
                url.append(it)
            }
        }
        return url.toString()
    }
}
