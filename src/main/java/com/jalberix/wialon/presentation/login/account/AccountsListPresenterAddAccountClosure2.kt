/*
 * Handles the result of an earlier account lookup by chaining three asynchronous steps, each
 * started from the previous step's success callback. On success it runs presenter.addAccount with
 * accountName, then reloads the list through presenter.getAccounts with true, then hands the list
 * to the view and logs in. Each failure branch goes to its own handler object, which ends the
 * chain at that step.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

/**
 * Implements the function type directly, so an instance can be passed wherever an Either callback
 * is expected.
 */
internal class AccountsListPresenterAddAccountClosure2(
    val presenter: AccountsListPresenter,
    val accountName: String?,
    val showCurrentUser: Boolean
) : (Either<Failure, AppAccount>) -> Unit {

    /**
     * The account from this first result is used only for the filter below, while login uses
     * appAccount, the value returned by addAccount.
     */
    override fun invoke(it: Either<Failure, AppAccount>) {
        it.either(
            fnL = AccountsListPresenterAddAccountClosure2x1(this),
            fnR = { account ->
                presenter.addAccount.params(accountName).execute { addResult ->
                    addResult.either(
                        fnL = AccountsListPresenterAddAccountClosure2x2x1x1(this),
                        fnR = { appAccount ->
                            presenter.getAccounts.param(true).execute { accountsResult ->
                                accountsResult.either(
                                    fnL = AccountsListPresenterAddAccountClosure2x2x1x2x1x1(this),
                                    fnR = { accounts ->
                                        presenter.ifViewAttached { view ->
                                            // Leave out the account that was just added
                                            val result = accounts.map { it.toData() }
                                                .filter {
                                                    // An entry is dropped only when both name and type
                                                    // match, so an account with the same name but
                                                    // another type stays in the list.
                                                    !(it.name == account.name
                                                            && it.type == account.type)
                                                }
                                            view.onAccountsListLoaded(result)
                                        }
                                        presenter.login(appAccount.toData())
                                    }
                                )
                            }
                        }
                    )
                }
            }
        )
    }
}
