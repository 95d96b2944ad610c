/*
 * Converts groups between domain entities, presentation models and visibility items. It also turns
 * a map of groups to units with their states into group models that hold their units as children.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.GroupModel

/**
 * The unit id list is copied into a new mutable list.
 */
fun Group.toPresentation() = GroupModel(id, name, iconUrl, unitIds.toMutableList(), hasCommands, hasReportTemplates)

fun List<Group>.toPresentation() = map { it.toPresentation() }

fun Map<Group, Map<AppUnit, UnitState?>>.convertToGroupsRecyclerItems() = mutableListOf<GroupModel>().also { groups ->
    forEach { entry ->
        val model = entry.key.toPresentation()
        groups.add(model)

        // Each unit is converted together with its possibly null state and added to the group
        // model's child list.
        entry.value.forEach { subEntry -> model.child.add(subEntry.key.toPresentation(subEntry.value)) }
    }
}

fun Map<ContentVisibilityItem, Boolean>.convertToGroups() = mutableMapOf<Group, Boolean>().also { groups ->
    forEach { groups[it.key.toGroup()] = it.value }
}

/**
 * Throws NullPointerException when the item has no unit ids.
 */
fun ContentVisibilityItem.toGroup() =
    Group(id, name, iconUrl, unitIds ?: throw NullPointerException(), false)

fun List<Group>.convertToContentVisibilityItems() =
    map { ContentVisibilityItem(it.toPresentation()) }
