/*
 * Callback that runs getBottomMenus on the root presenter when invoked.
 */
package com.jalberix.wialon.presentation.root

internal class RootPresenterAttachViewClosure12(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.getBottomMenus()
    }
}
