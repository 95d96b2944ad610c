/*
 * Removes the given Android account whatever the incoming result was, then reports the outcome to
 * the attached view. Both branches map the account to the domain and run the presenter's
 * removeAccount use case. A removal failure calls onAccountNotAdded, and a removal success calls
 * removeSuccess.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import android.accounts.Account

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

internal class AccountsListPresenterRemoveClosure(
    private val presenter: AccountsListPresenter,
    private val item: Account
) : (Either<Failure, AppAccount>) -> Unit {
    override fun invoke(result: Either<Failure, AppAccount>) {
        // The first handler receives the failure and the second receives the AppAccount, as the
        // use of account.name below shows.
        result.either(
            {
                // Removal still goes ahead on failure, but with no account to compare against, the
                // view always gets false.
                presenter.removeAccount
                    .params(item.toDomain())
                    .execute { removeResult ->
                        removeResult.either(
                            { presenter.ifViewAttached { view -> view.onAccountNotAdded() } },
                            { presenter.ifViewAttached { view -> view.removeSuccess(false) } }
                        )
                    }
            },
            { account ->
                presenter.removeAccount
                    .params(item.toDomain())
                    .execute { removeResult ->
                        removeResult.either(
                            { presenter.ifViewAttached { view -> view.onAccountNotAdded() } },
                            {
                                // The flag is true only when name and type both match. For
                                // example, removing account a of type t gives true against a/t and
                                // false against a/u.
                                presenter.ifViewAttached { view ->
                                    val flag = item.name == account.name &&
                                            (item.type == account.type)
                                    view.removeSuccess(flag)
                                }
                            }
                        )
                    }
            }
        )
    }
}
