/*
 * View action that makes the view show its no-item state, passing a fixed placeholder ItemModel
 * with id 0.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object ReportsPresenterSelectFirstGroupOrDoNothingClosure : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) {
        view.showNoItem(ItemModel(0L, "",  "fd", listOf(1L, 2L)))
    }
}
