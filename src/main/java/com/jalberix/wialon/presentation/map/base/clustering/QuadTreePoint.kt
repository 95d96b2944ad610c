package com.jalberix.wialon.presentation.map.base.clustering

interface QuadTreePoint {
    /** Returns the latitude of this item's position. */
    val latitude: Double
    val longitude: Double

    /**
     * World width 1.0 keeps x within 0..1, and the point is recomputed on every access.
     */
    val point: WorldPoint get() = SphericalMercatorProjection(1.0).toPoint(latitude, longitude)
}
