package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.map.Map

// Turns taps and long presses on the map into clicks; a tap is passed on to the layers below (markers)
open class VtmClickLayer(map: Map) : Layer(map), GestureListener {

    open fun onMapClick(e: MotionEvent) {}

    open fun onMapLongClick(e: MotionEvent) {}

    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        when (g) {
            Gesture.TAP -> onMapClick(e)
            Gesture.LONG_PRESS -> {
                onMapLongClick(e)
                return true
            }
        }
        return false
    }
}
