/*
 * Stateless view action with one shared instance that hides the progress bar on the view it
 * receives.
 */
package com.jalberix.wialon.presentation.main.groups

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object GroupsPresenterUpdateGroupsClosure1x1 : MvpBasePresenter.ViewAction<GroupsContract.ContractView> {
    override fun run(view: GroupsContract.ContractView) {
        view.showProgressBar(false)
    }
}
