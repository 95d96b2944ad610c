/*
 * Result callback for opening a navigation app that ignores the Either, so neither outcome leads
 * to any follow-up.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object UnitsListPresenterOpenNavigateAppClosure : (Either<out Failure, Unit>) -> Unit {

    override fun invoke(either: Either<out Failure, Unit>) {
        // do nothing
    }
}
