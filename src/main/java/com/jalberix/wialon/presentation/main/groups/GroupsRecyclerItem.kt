/*
 * Wraps either a group model or a unit model as one recycler row, tagged with a view type, so a
 * single list can hold both group rows and unit rows.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.RecyclerItem

/**
 * The private constructor means items come only from the two factories, so the type tag always
 * matches the payload class.
 */
class GroupsRecyclerItem<out T> private constructor(item: T, type: Int) : RecyclerItem<T>(item, type) {

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_UNIT = 1

        fun createGroup(group: GroupModel): GroupsRecyclerItem<GroupModel> {
            return GroupsRecyclerItem(group, TYPE_GROUP)
        }

        fun createUnit(unit: UnitModel): GroupsRecyclerItem<UnitModel> {
            return GroupsRecyclerItem(unit, TYPE_UNIT)
        }
    }

}
