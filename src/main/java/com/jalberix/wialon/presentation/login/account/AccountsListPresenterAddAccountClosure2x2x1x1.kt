/*
 * Failure handler that ignores the failure details and, only while a view is attached, reports the
 * account as not added and stops the progress indicator.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterAddAccountClosure2x2x1x1(
    private val closure: AccountsListPresenterAddAccountClosure2
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = closure.presenter.ifViewAttached { view ->
        view.onAccountNotAdded()
        view.stopProgress()
    }
}
