/*
 * Navigates to the root screen whatever the result, and only a success supplies the first-start
 * flag.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterGoToRootClosure(val presenter: AccountsListPresenter) :
    (Either<Failure, Boolean>) -> Unit {

    override fun invoke(result: Either<Failure, Boolean>) {
        result.either(
            fnL = {
                presenter.navigator.goToRoot()
            },
            fnR = { isFirstStart ->
                presenter.navigator.goToRoot(isFirstStart)
            }
        )
    }
}
