/*
 * A view action that holds one item and, when the presenter replays it on the view, selects that
 * item.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class ReportsPresenterSelectRelevantTemplateAndItemClosure5(val first : ItemModel) : MvpBasePresenter.ViewAction<ReportsContract.ContractView> {
    override fun run(view: ReportsContract.ContractView) = view.selectItem(first)

}
