/*
 * Routes an Either<Failure, Map<Long, Boolean>> to the view. Any Failure becomes accessDenied and
 * its details are discarded; on success the whole map goes to hasAccess unchanged.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFencesPresenterLoadGeoFencesClosure4(val presenter: GeoFencesPresenter) : Function1<Either<Failure, Map<Long, Boolean>>, Unit> {
    override fun invoke(it: Either<Failure, Map<Long, Boolean>>) {
        it.either(
            { _: Failure -> presenter.ifViewAttached { view -> view.accessDenied() } },
            { access: Map<Long, Boolean> -> presenter.ifViewAttached { view -> view.hasAccess(access) } }
        )
    }
}
