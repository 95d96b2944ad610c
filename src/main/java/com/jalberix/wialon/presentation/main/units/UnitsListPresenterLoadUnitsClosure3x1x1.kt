/*
 * Mosby view action that hides the progress bar on whichever units list view it runs against.
 */
package com.jalberix.wialon.presentation.main.units

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object UnitsListPresenterLoadUnitsClosure3x1x1 : MvpBasePresenter.ViewAction<UnitsListContract.ContractView> {
    override fun run(view: UnitsListContract.ContractView) {
        view.showProgressBar(false)
    }
}
