/*
 * Single-method callback that reports a newly chosen color as an Int.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

interface OnColorChangedListener {
    fun colorChanged(color: Int)
}
