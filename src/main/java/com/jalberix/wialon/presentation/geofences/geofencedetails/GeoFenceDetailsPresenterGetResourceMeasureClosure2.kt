/*
 * Callback for the geofence details presenter that takes an Either holding a Failure or an Int. It
 * sends each side to its own handler.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFenceDetailsPresenterGetResourceMeasureClosure2(private val presenter: GeoFenceDetailsPresenter) :
    (Either<Failure, Int>) -> Unit {

    override fun invoke(result: Either<Failure, Int>) {
        // The Left side goes to the shared GeoFenceDetailsPresenterGetResourceMeasureClosure2x1
        // object. The Int from the Right side is wrapped in a new x2x1 action that is passed to
        // presenter.ifViewAttached.
        result.either(
            fnL = GeoFenceDetailsPresenterGetResourceMeasureClosure2x1,
            fnR = { value -> presenter.ifViewAttached(GeoFenceDetailsPresenterGetResourceMeasureClosure2x2x1(value)) }
        )
    }
}
