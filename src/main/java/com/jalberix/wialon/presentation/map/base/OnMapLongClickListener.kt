/*
 * Long-press callback with coordinates and a zoom given as an Int, not a Float.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMapLongClickListener {
    fun onMapLongClick(latitude: Double, longitude: Double, zoom: Int)
}
