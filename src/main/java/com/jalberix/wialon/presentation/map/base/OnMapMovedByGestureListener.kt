/*
 * Callback with no arguments for map movement caused by gestures.
 */
package com.jalberix.wialon.presentation.map.base

interface OnMapMovedByGestureListener {
    fun onMapMovedByGesture()
}
