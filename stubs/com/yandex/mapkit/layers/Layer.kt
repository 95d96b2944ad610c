// Stand-in for Yandex MapKit's com.yandex.mapkit.layers package (MapKit is not served): a tile layer of the map,
// which keeps what it was made with, the version its tiles were last invalidated to, and whether it is still on the
// map. This stand-in loads no tiles.
package com.yandex.mapkit.layers

import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.resource_url_provider.ResourceUrlProvider
import com.yandex.mapkit.tiles.UrlProvider

class LayerOptions {
    private var cacheable = true

    fun setCacheable(cacheable: Boolean): LayerOptions {
        this.cacheable = cacheable
        return this
    }
}

class Layer internal constructor(
    val id: String,
    val contentType: String,
    val options: LayerOptions,
    val urlProvider: UrlProvider,
    val resourceUrlProvider: ResourceUrlProvider,
    val projection: Projection,
    private val onRemove: (Layer) -> Unit
) {
    var isValid = true
        private set
    var version = ""
        private set

    fun invalidate(version: String) {
        this.version = version
    }

    fun clear() {
        version = ""
    }

    fun remove() {
        if (isValid) {
            isValid = false
            onRemove(this)
        }
    }
}
