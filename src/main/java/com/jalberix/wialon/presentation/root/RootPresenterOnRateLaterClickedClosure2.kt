/*
 * On a successful count result, posts a "Rate"/"Like" analytics event whose label records how many
 * times "later" was chosen, while failures are ignored.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent

class RootPresenterOnRateLaterClickedClosure2(val presenter: RootPresenter) : (Either<Failure, Int>) -> Unit {
    override fun invoke(it: Either<Failure, Int>) {
        it.either({ }, { count ->
            val countStr = if (count > 1) "($count)" else ""
            presenter.analyticsPostEvent.params(AnalyticsEvent(
                    "Rate",
                    "Like",
                    "later$countStr"))
                    .execute { }
        })
    }

}
