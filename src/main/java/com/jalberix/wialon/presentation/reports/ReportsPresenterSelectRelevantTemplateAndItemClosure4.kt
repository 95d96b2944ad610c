/*
 * A single shared view action that calls showNoItem on the view, passing a newly built
 * four-argument ItemModel each time it runs.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object ReportsPresenterSelectRelevantTemplateAndItemClosure4 : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) =
            view.showNoItem(ItemModel(0, "", "fd", listOf(1L, 2L)))
}
