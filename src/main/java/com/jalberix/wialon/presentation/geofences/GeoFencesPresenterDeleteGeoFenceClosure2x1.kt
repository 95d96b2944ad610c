/*
 * Reports a failed geofence deletion. When given a Failure, it has the presenter held by the
 * enclosing closure call onFailureDelete on the attached view.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFencesPresenterDeleteGeoFenceClosure2x1(
    private val closure: GeoFencesPresenterDeleteGeoFenceClosure2
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        closure.presenter.ifViewAttached { view -> view.onFailureDelete() }
    }
}
