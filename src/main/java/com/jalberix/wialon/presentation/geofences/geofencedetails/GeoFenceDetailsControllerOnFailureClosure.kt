/*
 * Provides a singleton callback with no arguments whose invoke does nothing.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

internal object GeoFenceDetailsControllerOnFailureClosure : (() -> Unit) {
    override fun invoke() {

    }
}
