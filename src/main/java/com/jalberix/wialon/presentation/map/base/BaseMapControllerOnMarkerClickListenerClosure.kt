/*
 * Marker click listener whose handler ignores both the click and its data.
 */
package com.jalberix.wialon.presentation.map.base

class BaseMapControllerOnMarkerClickListenerClosure : OnMarkerClickListener {
    override fun onMarkerClick(data: Any?) {
    }
}
