package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.mapper.convertToGroupsRecyclerItems
import com.jalberix.wialon.presentation.mapper.groupNaturalOrderSort
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class GroupsPresenterUpdateGroupsClosure(
    private val presenter: GroupsPresenter,
    private val map: Map<*, *>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = GlobalScope.async(Dispatchers.IO) {
            val result = convertToGroupsRecyclerItems(map)

            result.forEach {
                val sortedUnits = ArrayList(unitNaturalOrderSort(it.child))

                it.child.clear()
                it.child.addAll(sortedUnits)
                it.unitIds.clear()
                it.unitIds.addAll(sortedUnits.map { it.id })
            }

            return@async groupNaturalOrderSort(result)
        }.await()

        presenter.ifViewAttached(GroupsPresenterUpdateGroupsClosure1x1)

        presenter.ifViewAttached(GroupsPresenterUpdateGroupsClosure1x2(items))
    }
}
