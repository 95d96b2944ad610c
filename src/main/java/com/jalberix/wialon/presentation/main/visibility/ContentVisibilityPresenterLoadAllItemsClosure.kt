/*
 * A stateless view action that turns on the progress bar of whichever view the presenter passes to
 * it.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal object ContentVisibilityPresenterLoadAllItemsClosure : MvpBasePresenter.ViewAction<ContentVisibilityContract.ContractView> {
    override fun run(it: ContentVisibilityContract.ContractView) {
        it.showProgressBar(true)
    }
}
