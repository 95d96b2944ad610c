/*
 * Projects latitude and longitude onto a square world. Longitude −180…180 maps to x 0…worldWidth,
 * and latitude 0 maps to y at half the width, with north smaller.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import kotlin.math.ln
import kotlin.math.sin

class SphericalMercatorProjection(private val worldWidth: Double) {

    fun toPoint(latitude: Double, longitude: Double): WorldPoint {
        val x = longitude / 360 + 0.5
        val siny = sin(Math.toRadians(latitude))
        val y = 0.5 * ln((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5
        return WorldPoint(x * worldWidth, y * worldWidth)
    }


}
