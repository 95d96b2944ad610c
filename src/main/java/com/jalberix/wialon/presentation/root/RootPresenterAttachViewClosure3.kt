/*
 * Callback that shows the notifications badge on the root presenter when invoked.
 */
package com.jalberix.wialon.presentation.root

internal class RootPresenterAttachViewClosure3(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.showBadge(BadgeType.NOTIFICATIONS)
    }
}
