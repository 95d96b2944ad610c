/*
 * Being an object, one shared instance serves every call; invoke takes an Either<Failure, Unit>
 * and has an empty body.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

// The edit result is ignored.
internal object GeoFencesPresenterEditGeoFenceClosure : Function1<Either<Failure, Unit>, Unit> {
    override fun invoke(it: Either<Failure, Unit>) {}
}
