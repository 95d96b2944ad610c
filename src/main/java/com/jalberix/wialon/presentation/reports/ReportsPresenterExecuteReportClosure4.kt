/*
 * Accepts an Either<Failure, Unit> result and does not act on either of its two sides.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

object ReportsPresenterExecuteReportClosure4 : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        // do nothing
    }
}
