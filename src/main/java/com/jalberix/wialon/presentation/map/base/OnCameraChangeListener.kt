/*
 * Callback that receives the camera's latitude, longitude, zoom and bearing.
 */
package com.jalberix.wialon.presentation.map.base

interface OnCameraChangeListener {
    fun onCameraChangeListener (latitude: Double, longitude: Double, zoom: Float, bearing: Float)
}
