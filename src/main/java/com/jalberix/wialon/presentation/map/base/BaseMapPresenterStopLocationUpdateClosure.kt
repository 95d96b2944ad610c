package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

// The result of stopping location updates is ignored.
object BaseMapPresenterStopLocationUpdateClosure : (Either<Failure, Unit>) -> Unit {
    /**
     * A failed stop is swallowed too and never reaches the view.
     */
    override fun invoke(result: Either<Failure, Unit>) {}
}
