/*
 * Turns a unit, item or group model into a single list entry with an id, a name and an icon, and a
 * group also brings its member unit ids. Equality and the hash code use only the id, so two
 * entries with the same id match even when their names differ.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.UnitModel

class ContentVisibilityItem : NamedItem {
    val id: Long
    override val name: String
    var iconUrl: String?
    var unitIds : List<Long>? = null

    constructor(unit: UnitModel) {
        id = unit.id
        name = unit.name
        iconUrl = unit.iconUrl
    }

    constructor(unit: ItemModel) {
        id = unit.id
        name = unit.name
        iconUrl = unit.iconUrl
    }

    constructor(group: GroupModel) {
        id = group.id
        name = group.name
        iconUrl = group.iconUrl
        // Only the group constructor sets unitIds, and the other two constructors leave it null.
        unitIds = group.unitIds

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentVisibilityItem) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
