/*
 * Injected presenter for the dialog; it receives a navigator but adds nothing beyond the base
 * presenter's attach and detach handling.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ActiveScreenSettingsPresenter @Inject constructor(

    private val navigator: AppNavigator

) : MvpBasePresenter<ActiveScreenSettingsContract.ContractView>(), ActiveScreenSettingsContract.Presenter {
}
