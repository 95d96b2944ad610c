/*
 * Applies four badge flags to the root view as a Mosby view action. The settings badge reflects
 * CMS messages or expiration, and the notifications and reports badges each mirror their own flag.
 */
package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterUpdateBadgesClosure(
    private val showCMSMessagesBadge: Boolean, private val showExpirationBadge: Boolean,
    private val showNotificationsBadge: Boolean, private val showReportsBadge: Boolean
) : MvpBasePresenter.ViewAction<RootContract.ContractView> {
    /**
     * Every badge is explicitly shown or hidden, so a run fully replaces the previous badge state.
     */
    override fun run(view: RootContract.ContractView) {
        // Either flag alone is enough: no CMS messages but an expiring account still shows the
        // settings badge.
        if (showCMSMessagesBadge || showExpirationBadge) {
            view.showSettingsBadge()
        } else {
            view.hideSettingsBadge()
        }
        if (showNotificationsBadge) {
            view.showNotificationsBadge()
        } else {
            view.hideNotificationsBadge()
        }
        if (showReportsBadge) {
            view.showReportsBadge()
        } else {
            view.hideReportsBadge()
        }
    }
}
