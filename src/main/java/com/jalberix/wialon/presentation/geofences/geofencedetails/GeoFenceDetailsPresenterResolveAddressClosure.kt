/*
 * Callback for an address lookup. A resolved String is handed to view.updateDescription through
 * presenter.ifViewAttached, and a Failure is dropped.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFenceDetailsPresenterResolveAddressClosure(private val presenter: GeoFenceDetailsPresenter) :
    (Either<Failure, String>) -> Unit {

    override fun invoke(result: Either<Failure, String>) {
        // When resolution fails, this callback sends nothing to the view.
        result.either(
            fnL = {
                // ignore failure
            },
            fnR = { address -> presenter.ifViewAttached { view -> view.updateDescription(address) } }
        )
    }
}
