/*
 * Callback with no arguments that signals the map is ready.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMapReadyListener {
    fun onMapReady()
}
