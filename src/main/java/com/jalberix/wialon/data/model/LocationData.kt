/*
 * A point whose optional altitude, speed and bearing can be filled in later.
 */
package com.jalberix.wialon.data.model

class LocationData(
    val latitude: Double,
    val longitude: Double,
    var altitude: Double? = null,
    var speed: Float? = null,
    var bearing: Float? = null
)
