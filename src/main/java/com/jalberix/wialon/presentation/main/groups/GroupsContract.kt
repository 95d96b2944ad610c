/*
 * The MVP contract for the unit groups screen. The presenter loads groups, stops updates and runs
 * the group and unit menu actions; the view receives the group list and progress state.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GroupModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GroupsContract {

    interface ContractView : BaseMvpView {
        fun onGroupsLoaded(groupsItems: List<GroupModel>)
        fun showProgressBar(show: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGroupsItems(showProgress: Boolean = true)
        fun stopUpdate()
        fun shareLocation(unitsIds: LongArray)
        fun copyCoordinates(coordinates: String)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun navigateToReports(unitId: Long?, groupId: Long?)
        /**
         * GroupsAdapter reads this each time it builds a menu, to set the report-action flag.
         */
        fun isReportExecuting(): Boolean
    }
}
