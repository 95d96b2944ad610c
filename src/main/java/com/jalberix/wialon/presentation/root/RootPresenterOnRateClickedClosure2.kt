/*
 * Stateless view action that shows the system rate dialog on the view it is run against.
 */
package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object RootPresenterOnRateClickedClosure2: MvpBasePresenter.ViewAction<RootContract.ContractView> {
    override fun run(view: RootContract.ContractView) {
        view.showSystemRateDialog()
    }

}
