// Stand-in for Yandex MapKit's com.yandex.mapkit.tiles.UrlProvider (MapKit is not served): gives the URL of a tile
// of a tile layer.
package com.yandex.mapkit.tiles

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version

interface UrlProvider {
    fun formatUrl(tileId: TileId, version: Version): String
}
