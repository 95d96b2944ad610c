/*
 * Hands the loaded accounts to the view after mapping each one through toData, or stops the
 * progress indicator when loading fails.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class AccountsListPresenterGetAccountsClosure(val presenter: AccountsListPresenter) :
    (Either<Failure, List<AppAccount>>) -> Unit {

    override fun invoke(result: Either<Failure, List<AppAccount>>) {
        result.either(
            fnL = {
                presenter.ifViewAttached {
                    it.stopProgress()
                }
            },
            fnR = { accounts ->
                presenter.ifViewAttached { view ->
                    view.onAccountsListLoaded(accounts.map { it.toData() })
                }
            }
        )
    }
}
