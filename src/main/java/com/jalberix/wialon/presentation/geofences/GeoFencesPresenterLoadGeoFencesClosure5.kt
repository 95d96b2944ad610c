/*
 * Maps an Either<Failure, Boolean> to one of two view calls: hasNotificationAccess or
 * notificationAccessDenied.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class GeoFencesPresenterLoadGeoFencesClosure5(val presenter: GeoFencesPresenter) : Function1<Either<Failure, Boolean>, Unit> {
    override fun invoke(it: Either<Failure, Boolean>) {
        // A Failure and a successful false both end in notificationAccessDenied, so the view
        // cannot tell them apart; only a successful true reaches hasNotificationAccess.
        it.either(
            { _: Failure -> presenter.ifViewAttached { view -> view.notificationAccessDenied() } },
            { hasAccess: Boolean ->
                if (hasAccess)
                    presenter.ifViewAttached { view -> view.hasNotificationAccess() }
                else
                    presenter.ifViewAttached { view -> view.notificationAccessDenied() }
            }
        )
    }
}
