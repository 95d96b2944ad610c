/*
 * Declares the view and presenter roles for the shared login screen; neither adds any methods of
 * its own.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommonLoginContract {
    interface ContractView : MvpView
    interface Presenter : MvpPresenter<ContractView>
}
