/*
 * Discards the result of a visibility change, so neither a failure nor a success updates anything.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

object GeoFencesPresenterMakeGeoFenceVisibleClosure : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        //do nothing
    }

}
