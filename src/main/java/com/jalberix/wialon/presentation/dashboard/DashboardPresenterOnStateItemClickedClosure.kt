/*
 * Callback for the Either result of a dashboard state item click; invoke does nothing on either
 * outcome.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object DashboardPresenterOnStateItemClickedClosure : Function1<Either<Failure, Unit>, Unit> {
    override fun invoke(result: Either<Failure, Unit>) {

    }
}
