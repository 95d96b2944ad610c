/*
 * Callback for expiration info: a failure is ignored and leaves the badge as it was, while success
 * shows or hides the expiration badge.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.ExpirationInfo

internal class RootPresenterAttachViewClosure13(private val presenter: RootPresenter) :
        (Either<Failure, ExpirationInfo>) -> Unit {
    override fun invoke(it: Either<Failure, ExpirationInfo>) {
        it.either({ }, { info ->
            if (info.shouldShowAlert == true) {
                presenter.showBadge(BadgeType.EXPIRATION)
            } else {
                presenter.hideBadge(BadgeType.EXPIRATION)
            }
        })
    }
}
