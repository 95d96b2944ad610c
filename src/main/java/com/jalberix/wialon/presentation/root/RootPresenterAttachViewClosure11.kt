/*
 * Callback that calls goToAccountsListActiveLogin on the presenter's appNavigator when invoked.
 */
package com.jalberix.wialon.presentation.root

internal class RootPresenterAttachViewClosure11(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.appNavigator.goToAccountsListActiveLogin()
    }
}
