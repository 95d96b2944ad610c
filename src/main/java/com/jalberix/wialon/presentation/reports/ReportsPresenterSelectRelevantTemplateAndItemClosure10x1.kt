/*
 * View action that tells the view to select the ItemModel supplied when the action was built.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ReportsPresenterSelectRelevantTemplateAndItemClosure10x1(private val item: ItemModel) : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) {
        view.selectItem(item)
    }

}
