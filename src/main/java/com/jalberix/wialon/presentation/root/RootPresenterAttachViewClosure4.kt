/*
 * Callback that shows the reports badge and then calls onReportReady on the view, but only while
 * one is attached.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached

internal class RootPresenterAttachViewClosure4(private val presenter: RootPresenter) : () -> Unit {
    override fun invoke() {
        presenter.showBadge(BadgeType.REPORTS)
        presenter.ifViewAttached { view -> view.onReportReady() }
    }
}
