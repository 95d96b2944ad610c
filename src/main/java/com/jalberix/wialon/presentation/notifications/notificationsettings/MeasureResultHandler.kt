/*
 * Routes the measure request's result so that a Failure leads to the default measure of 1 and an
 * Int leads to the loaded-measure action, with both handlers keeping this as outer.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class MeasureResultHandler(
    internal val outer: LoadDataSuccessHandler
) : (Either<Failure, Int>) -> Unit {
    override fun invoke(result: Either<Failure, Int>) {
        result.either(
            MeasureFailureHandler(this),
            MeasureSuccessHandler(this)
        )
    }
}
