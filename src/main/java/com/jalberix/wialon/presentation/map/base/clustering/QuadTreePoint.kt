package com.jalberix.wialon.presentation.map.base.clustering

interface QuadTreePoint {
    /** Returns the latitude of this item's position. */
    fun getLatitude():Double
    fun getLongitude(): Double

    fun getPoint(): WorldPoint = SphericalMercatorProjection(1.0).toPoint(getLatitude(), getLongitude())
}
