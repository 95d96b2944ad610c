/*
 * Turns an Either<Failure, GeoFenceDetails> into one view call through ifViewAttached. The first
 * lambda takes the Failure, drops it and calls onFailureLoadGeoFences, and the second passes the
 * loaded details to detailsReady.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails

internal class GeoFencesPresenterLoadGeoFenceDetailsClosure(val presenter: GeoFencesPresenter) : Function1<Either<Failure, GeoFenceDetails>, Unit> {
    override fun invoke(it: Either<Failure, GeoFenceDetails>) {
        it.either(
            { _: Failure -> presenter.ifViewAttached { view -> view.onFailureLoadGeoFences() } },
            { geoFence: GeoFenceDetails -> presenter.ifViewAttached { view -> view.detailsReady(geoFence) } }
        )
    }
}
