/*
 * Marker-click callback that passes the marker's data, which may be null.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMarkerClickListener {
    fun onMarkerClick(data: Any?)
}
