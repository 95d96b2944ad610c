package com.jalberix.wialon.presentation.main.groups

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class GroupsPresenterUpdateGroupsClosure1x2(private val items: List<*>) :
    MvpBasePresenter.ViewAction<GroupsContract.ContractView> {
    override fun run(view: GroupsContract.ContractView) {
        view.onGroupsLoaded(items)
    }
}
