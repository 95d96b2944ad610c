/*
 * Callback with no arguments, raised for a click on the map.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMapClickListener {
    fun onMapClick()
}
