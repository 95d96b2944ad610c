package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Nothing reaches the view here, so the zones shimmer is not hidden on failure.
 */
object DashboardPresenterGetZonesClosure1x1 : (Failure) -> Unit {
    // Failures while loading geofences are ignored
    override fun invoke(failure: Failure) {

    }
}
