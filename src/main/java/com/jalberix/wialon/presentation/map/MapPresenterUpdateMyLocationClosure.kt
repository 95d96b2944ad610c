/*
 * Callback for a location result: a success is forwarded to the presenter's view, but only while a
 * view is attached.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Location

class MapPresenterUpdateMyLocationClosure(
    private val presenter: MapPresenter
) : (Either<Failure, Location>) -> Unit {
    override fun invoke(it: Either<Failure, Location>) {
        // The left branch holds the failure, which is dropped without effect.
        it.either({
            //doNothing
        }, { location ->
            presenter.ifViewAttached { view -> view.onLocationLoaded(location) }
        })
    }
}
