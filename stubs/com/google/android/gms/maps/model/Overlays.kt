// Stand-in for the Maps SDK's (play-services-maps, which needs Google Play services) markers and polylines in
// com.google.android.gms.maps.model: their options, and the objects a GoogleMap keeps for them until removed.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap

/**
 * Options keep plain fields that Marker and Polyline copy when made; remove() drops the object
 * from its GoogleMap's list.
 */
class BitmapDescriptor internal constructor(internal val bitmap: Bitmap)

object BitmapDescriptorFactory {
    /**
     * This stub needs no initialised maps SDK, unlike the real factory, which throws until
     * MapsInitializer or a map has set it up.
     */
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    internal var at: LatLng? = null
    internal var image: BitmapDescriptor? = null
    internal var anchorU = 0.5f
    internal var anchorV = 1f
    internal var z = 0f
    internal var isFlat = false
    internal var isVisible = true

    fun position(latLng: LatLng) = apply { at = latLng }

    fun icon(icon: BitmapDescriptor) = apply { image = icon }

    /** Which point of the icon (fractions of its width and height) lies on the position. */
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }

    fun zIndex(zIndex: Float) = apply { z = zIndex }

    fun flat(flat: Boolean) = apply { isFlat = flat }

    fun visible(visible: Boolean) = apply { isVisible = visible }
}

class Marker internal constructor(options: MarkerOptions, private val map: GoogleMap) {
    var position: LatLng = requireNotNull(options.at) { "a marker needs a position" }
    var tag: Any? = null
    internal val icon = options.image
    internal val anchorU = options.anchorU
    internal val anchorV = options.anchorV
    internal val zIndex = options.z
    internal val isVisible = options.isVisible

    fun remove() {
        map.markers.remove(this)
    }
}

class PolylineOptions {
    val points = ArrayList<LatLng>()
    internal var stroke = 0xff000000.toInt()
    internal var strokeWidth = 10f
    internal var z = 0f
    internal var isGeodesic = false

    fun color(color: Int) = apply { stroke = color }

    fun width(width: Float) = apply { strokeWidth = width }

    fun zIndex(zIndex: Float) = apply { z = zIndex }

    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }

    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
}

class Polyline internal constructor(options: PolylineOptions, private val map: GoogleMap) {
    val points: List<LatLng> = ArrayList(options.points)

    fun remove() {
        map.polylines.remove(this)
    }
}
