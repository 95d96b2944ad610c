/*
 * Defines the MVP contract for the main screen. The presenter receives power, lifecycle,
 * update-dialog and connectivity events. The view it drives shows update dialogs, opens the store,
 * toggles keep-screen-on and sets the screen mode.
 */
package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface MainContract {

    interface ContractView : MvpView {
        fun showUpdateDialog(availableVersionCode: Int)
        fun showPlayStore()
        fun enableKeepScreenOn()
        fun disableKeepScreenOn()
        fun initScreenMode(mode: Int)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun onPowerConnected()
        fun onPowerDisconnected()
        fun onStart()
        fun onUpdateAppClicked()
        fun onShowUpdateDialogLaterClicked()
        fun onSkipThisVersionClicked(availableVersionCode: Int)
        fun onAppUpdateAvailable(availableVersionCode: Int)
        fun onConnectivityRestored()
    }
}
