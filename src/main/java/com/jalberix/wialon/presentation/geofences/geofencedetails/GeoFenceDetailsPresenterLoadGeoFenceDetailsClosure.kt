/*
 * Callback for loading geofence details. A Failure leads to view.onFailure, and a GeoFenceDetails
 * value is passed unchanged to view.detailsReady.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails

internal class GeoFenceDetailsPresenterLoadGeoFenceDetailsClosure(private val presenter: GeoFenceDetailsPresenter) :
    (Either<Failure, GeoFenceDetails>) -> Unit {

    override fun invoke(result: Either<Failure, GeoFenceDetails>) {
        // Both branches reach the view only through presenter.ifViewAttached. The Failure value
        // itself is discarded, so the view learns only that loading failed.
        result.either(
            fnL = { presenter.ifViewAttached { view -> view.onFailure() } },
            fnR = { geofence -> presenter.ifViewAttached { view -> view.detailsReady(geofence) } }
        )
    }
}
