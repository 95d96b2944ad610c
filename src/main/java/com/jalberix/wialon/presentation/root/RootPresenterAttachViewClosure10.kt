/*
 * Callback that shows the expiration badge on the root presenter when invoked.
 */
package com.jalberix.wialon.presentation.root

internal class RootPresenterAttachViewClosure10(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.showBadge(BadgeType.EXPIRATION)
    }
}
