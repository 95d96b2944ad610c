/*
 * View action showing the view's no-item state, with a placeholder ItemModel of id 0 and an empty
 * name.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object ReportsPresenterSelectFirstUnitOrDoNothingClosure : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) {
        view.showNoItem(ItemModel(0L, ""))
    }
}
