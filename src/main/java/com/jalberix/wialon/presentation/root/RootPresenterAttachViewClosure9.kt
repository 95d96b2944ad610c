/*
 * Callback that hides the expiration badge on the root presenter when invoked.
 */
package com.jalberix.wialon.presentation.root

internal class RootPresenterAttachViewClosure9(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.hideBadge(BadgeType.EXPIRATION)
    }
}
