/*
 * Holds a mutable camera state in which every field starts at zero.
 */
package com.jalberix.wialon.presentation.map.base.entities

class MapCameraPosition {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var bearing: Float = 0f
    var zoom: Float = 0f
}
