/*
 * Listener that passes a map long click, with its lat, lon and z values, unchanged to the
 * controller's presenter.
 */
package com.jalberix.wialon.presentation.map.base

class BaseMapControllerOnMapLongClickListenerClosure(
    private val controller: BaseMapController
) : OnMapLongClickListener {
    override fun onMapLongClick(lat: Double, lon: Double, z: Int) {
        controller.presenter.onMapLongClick(lat, lon, z)
    }
}
