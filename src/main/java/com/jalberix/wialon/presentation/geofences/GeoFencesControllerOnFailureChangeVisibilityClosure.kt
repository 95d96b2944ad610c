/*
 * A callback that does nothing when invoked.
 */
package com.jalberix.wialon.presentation.geofences

internal object GeoFencesControllerOnFailureChangeVisibilityClosure : () -> Unit {
    override fun invoke() = Unit
}
