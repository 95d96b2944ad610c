/*
 * Coordinates fixed at construction; altitude, speed and bearing stay null until set.
 */
package com.jalberix.wialon.domain.entities

class Location(val latitude: Double, val longitude: Double) {
    var altitude: Double? = null
    var speed: Float? = null
    var bearing: Float? = null
}
