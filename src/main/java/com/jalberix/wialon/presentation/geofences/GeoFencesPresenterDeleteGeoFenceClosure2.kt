/*
 * Splits an Either<Failure, Unit> between two handler objects, each built with this closure so it
 * can reach presenter and item.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFencesPresenterDeleteGeoFenceClosure2(val presenter: GeoFencesPresenter, val item: GeoFenceWithVisibleState) :
    Function1<Either<Failure, Unit>, Unit> {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either(GeoFencesPresenterDeleteGeoFenceClosure2x1(this), GeoFencesPresenterDeleteGeoFenceClosure2x2(this))
    }
}
