/*
 * Builds the grouped list for the groups screen off the main thread and hands it to the
 * presenter's view. The group-to-units map becomes recycler items on Dispatchers.IO. Each group's
 * units are sorted and its unitIds list is rewritten to match, then the groups themselves are
 * sorted. After await, two view actions run in order while a view is attached, and the second one
 * receives the finished items.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.presentation.mapper.convertToGroupsRecyclerItems
import com.jalberix.wialon.presentation.mapper.groupNaturalOrderSort
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class GroupsPresenterUpdateGroupsClosure(
    private val presenter: GroupsPresenter,
    private val map: Map<Group, Map<AppUnit, UnitState?>>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The caller suspends at await until conversion and sorting finish, so the view calls
        // below always see the complete list.
        val items = GlobalScope.async(Dispatchers.IO) {
            val result = map.convertToGroupsRecyclerItems()

            result.forEach {
                // The sorted units are copied into a new list before child is cleared, so the
                // clear cannot empty the source that addAll then reads.
                val sortedUnits = ArrayList(it.child.unitNaturalOrderSort())

                it.child.clear()
                it.child.addAll(sortedUnits)
                // unitIds is rebuilt from the same sorted list, so its order always matches child,
                // entry for entry.
                it.unitIds.clear()
                it.unitIds.addAll(sortedUnits.map { it.id })
            }

            return@async result.groupNaturalOrderSort()
        }.await()

        presenter.ifViewAttached(GroupsPresenterUpdateGroupsClosure1x1)

        presenter.ifViewAttached(GroupsPresenterUpdateGroupsClosure1x2(items))
    }
}
