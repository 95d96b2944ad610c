/*
 * View action holding a prepared list of group models, which it delivers to the view through
 * onGroupsLoaded when run.
 */
package com.jalberix.wialon.presentation.main.groups

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.presentation.model.GroupModel

class GroupsPresenterUpdateGroupsClosure1x2(private val items: List<GroupModel>) :
    MvpBasePresenter.ViewAction<GroupsContract.ContractView> {
    override fun run(view: GroupsContract.ContractView) {
        view.onGroupsLoaded(items)
    }
}
