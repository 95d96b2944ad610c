/*
 * Failure callback for the resource-measure request that takes a Failure and returns without
 * touching the view.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.core.failure.Failure

internal object GeoFenceDetailsPresenterGetResourceMeasureClosure2x1 : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Failures are ignored
    }
}
