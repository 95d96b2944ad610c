package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Ignores the Either it receives, so success and failure are both discarded.
 */
internal object BaseMapPresenterStartLocationUpdateClosure : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        // do nothing
    }
}
