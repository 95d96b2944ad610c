/*
 * Stateless view action that shows the rate-me dialog on whichever view it is run against.
 */
package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object RootPresenterOnAnyTabClickedClosure: MvpBasePresenter.ViewAction<RootContract.ContractView> {
    override fun run(view: RootContract.ContractView) {
        view.showRateMeDialog()
    }

}
