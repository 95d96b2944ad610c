/*
 * Handles the result of changing a geofence's visibility. On failure the attached view gets
 * onFailureChangeVisibility. On success the view shows item on the map, but only when showOnMap
 * was requested.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

class GeoFencesPresenterMakeGeoFenceVisibleClosure2(
    val presenter: GeoFencesPresenter,
    val showOnMap: Boolean,
    val item: GeoFenceWithVisibleState
) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either({ _: Failure ->
            presenter
                .ifViewAttached { view -> view.onFailureChangeVisibility() }
        },
            fun(_: Unit) {
                // A successful change with showOnMap false leaves the view untouched.
                if (showOnMap) {
                    presenter.ifViewAttached { view ->
                        view.showOnMap(item)
                    }
                }
            })
    }
}
