/*
 * Records from an access check whether notifications may be created or edited, then shows the
 * long-click menu or navigation for the stored point and zoom.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class BaseMapPresenterHandleAccessResultClosure(
        private val presenter: BaseMapPresenter,
        private val lat: Double,
        private val lon: Double,
        private val z: Int
) : (Either<Failure, Boolean>) -> Unit {
    override fun invoke(either: Either<Failure, Boolean>) {
        // A failed check sets the flag to false. Both branches still make the same show call.
        either.either({ presenter.canCrudNotificationsFlag = false; presenter.showNavigationAppsOrLongClickMenu(lat, lon, z) },
            { access ->
                presenter.canCrudNotificationsFlag = access; presenter.showNavigationAppsOrLongClickMenu(lat, lon, z)
            }
        )
    }
}
