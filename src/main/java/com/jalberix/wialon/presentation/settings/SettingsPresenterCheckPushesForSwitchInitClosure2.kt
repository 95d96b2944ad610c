/*
 * Stateless view action that calls enableNotifications on whichever settings view it runs with.
 */
package com.jalberix.wialon.presentation.settings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object SettingsPresenterCheckPushesForSwitchInitClosure2 : MvpBasePresenter.ViewAction<SettingsContract.ContractView> {
    override fun run(view: SettingsContract.ContractView) {
        view.enableNotifications()
    }
}
