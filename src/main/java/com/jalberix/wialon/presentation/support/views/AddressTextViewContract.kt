/*
 * Declares the MVP contract for an address label: the presenter receives a Position to resolve,
 * and the view gets the result as styled Spanned text.
 */
package com.jalberix.wialon.presentation.support.views

import android.text.Spanned
import com.jalberix.wialon.domain.entities.Position
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class AddressTextViewContract {

    interface ContractView : MvpView {
        fun updateAddress(address: Spanned)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun resolveAddress(position: Position)
    }

}
