/*
 * Failure handler that holds an AccountsListPresenterAddAccountClosure2 and ignores the Failure it
 * receives. It runs the presenter's addAccount use case with the stored account name. If the add
 * fails, the view is told and progress stops. If it succeeds, the list is refreshed and the added
 * account is logged in, the same steps the presenter takes when showCurrentUser is true.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterAddAccountClosure2x1(
    private val closure: AccountsListPresenterAddAccountClosure2
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        closure.presenter.addAccount.params(closure.accountName)
            .execute {
                it.either(
                    {
                        closure.presenter.ifViewAttached { view ->
                            view.onAccountNotAdded()
                            view.stopProgress()
                        }
                    },
                    {
                        closure.presenter.getAccounts(closure.showCurrentUser)
                        closure.presenter.login(it.toData(), closure.showCurrentUser)
                    }
                )
            }
    }
}
