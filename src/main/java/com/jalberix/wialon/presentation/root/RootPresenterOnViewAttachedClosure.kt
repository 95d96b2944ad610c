/*
 * Routes a result carrying a flag and a text. A true flag opens the accounts list and a false flag
 * shows the local expired alert with that text.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class RootPresenterOnViewAttachedClosure(private val presenter: RootPresenter) : (Either<Failure, Pair<Boolean, String>>) -> Unit {
    override fun invoke(it: Either<Failure, Pair<Boolean, String>>) {
        // Failures are not handled here but passed to RootPresenterOnViewAttachedClosure1x1.
        it.either(RootPresenterOnViewAttachedClosure1x1, { dateOfExpiration: Pair<Boolean, String> ->
            if (dateOfExpiration.first) {
                presenter.appNavigator.goToAccountsList()
            } else {
                presenter.ifViewAttached { view -> view.showLocalExpiredAlert(dateOfExpiration.second) }
            }
        })
    }
}
