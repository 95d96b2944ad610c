/*
 * Pairs a view, told when its state is restored, with a presenter bound to that view.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ActiveScreenSettingsContract {
    interface ContractView : MvpView {
        fun onRestored()
    }

    interface Presenter : MvpPresenter<ContractView>
}
