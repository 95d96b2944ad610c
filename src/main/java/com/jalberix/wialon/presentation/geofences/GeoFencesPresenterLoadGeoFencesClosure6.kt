/*
 * Routes the result of a geofence load: the Failure side goes to a
 * GeoFencesPresenterLoadGeoFencesClosure6x1 built with the presenter, and the geofence list goes
 * to the view through ifViewAttached.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.Geofence

class GeoFencesPresenterLoadGeoFencesClosure6(
    val presenter: GeoFencesPresenter
) : (Either<Failure, List<Geofence>>) -> Unit {

    override fun invoke(it: Either<Failure, List<Geofence>>) {
        // The handlers are matched by type: the first takes the Failure and the second takes the
        // list.
        it.either(GeoFencesPresenterLoadGeoFencesClosure6x1(presenter),
            { geoFence: List<Geofence> ->
                presenter
                    .ifViewAttached(GeoFencesPresenterLoadGeoFencesClosure6x2x1(geoFence))
            })
    }
}
