/*
 * Declares the MVP contract for the info message details screen. The view stores a server time and
 * renders the message, and the presenter starts its work when the screen attaches.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface InfoMessageDetailsContract {

    interface ContractView : BaseMvpView {

        fun setServerTime(time: ServerTime)

        fun showMessage()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun onAttach()
    }
}
