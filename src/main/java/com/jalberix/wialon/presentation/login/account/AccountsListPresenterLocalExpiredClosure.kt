/*
 * Turns the result of a local expiration lookup into a view call: a failure calls localExpired
 * with no argument, while a success passes the LocalExpirationInfo on.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo

internal class AccountsListPresenterLocalExpiredClosure(
    val presenter: AccountsListPresenter
) : (Either<Failure, LocalExpirationInfo>) -> Unit {
    override fun invoke(result: Either<Failure, LocalExpirationInfo>) {
        // The failure value is dropped, so the view learns only that no info is available, not
        // why.
        result.either(
            { presenter.ifViewAttached { view -> view.localExpired() } },
            { info -> presenter.ifViewAttached { view -> view.localExpired(info) } }
        )
    }
}
