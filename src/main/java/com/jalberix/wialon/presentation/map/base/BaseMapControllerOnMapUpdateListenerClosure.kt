/*
 * On each map update, calls cluster on the controller's cluster manager, skipping it when null.
 */
package com.jalberix.wialon.presentation.map.base

class BaseMapControllerOnMapUpdateListenerClosure(private val controller: BaseMapController) : OnMapUpdateListener {
    override fun onMapUpdate() {
        controller.clusterManager?.cluster()
    }
}
