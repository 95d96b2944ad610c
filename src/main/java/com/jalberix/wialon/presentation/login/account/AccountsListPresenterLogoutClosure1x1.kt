/*
 * Failure branch of a logout: the failure itself is ignored, and the view is told the logout
 * succeeded unless it was silent.
 */
package com.jalberix.wialon.presentation.login.account

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.failure.Failure

internal class AccountsListPresenterLogoutClosure1x1(
    private val presenter: AccountsListPresenter,
    private val isSilent: Boolean
) : (Failure) -> Unit {
    override fun invoke(fail: Failure) {
        // A non-silent logout therefore always looks finished to the user.
        if (!isSilent) presenter.ifViewAttached { view -> view.onLogoutSuccess() }
    }
}
