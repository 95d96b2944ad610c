/*
 * Declares the Mosby MVP pair for the what's-new screen, whose view gets one restore callback.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface WhatsNewContract {
    interface Presenter : MvpPresenter<ContractView>
    interface ContractView : MvpView {
        fun onRestored()
    }
}
