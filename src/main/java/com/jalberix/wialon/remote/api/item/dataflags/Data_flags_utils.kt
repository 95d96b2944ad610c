/*
 * Builds the JSON specs that add or drop item data by bit flags: one helper per spec kind fills a
 * JsonObject, and the getUpdate functions gather the specs they need into a JsonArray. The
 * list-based and single-id update functions add a spec only if it has a "type" key, since the list
 * helpers leave that key out for empty input.
 */
package com.jalberix.wialon.remote.api.item.dataflags

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.ItemType

/**
 * OR of six single bits: 0x1 | 0x2 | 0x10 | 0x200000 | 0x400 | 0x200 = 0x200613, which is 2098707.
 */
val UNITS_UPDATE_DATA_FLAGS = DataFlag.BASE.value or DataFlag.CUSTOM_PROPERTIES.value or DataFlag.IMAGE.value or UnitDataFlag.CONNECTION_STATUS.value or UnitDataFlag.LAST_MESSAGE.value or UnitDataFlag.COMMANDS.value
/**
 * Gives 0x201; the 0x200 bit here is UserDataFlag.NOTIFICATIONS, the same value as
 * UnitDataFlag.COMMANDS, so a bit's meaning depends on the item type.
 */
val USER_UPDATE_DATA_FLAGS = DataFlag.BASE.value or UserDataFlag.NOTIFICATIONS.value
val RESOURCE_UPDATE_DATA_FLAGS = DataFlag.BASE.value or ResourcesFlag.NOTIFICATIONS.value or ResourcesFlag.REPORT_TEMPLATES.value
val GROUPS_UPDATE_DATA_FLAGS = DataFlag.BASE.value or DataFlag.IMAGE.value

fun getAddUnitsSpec(ids: List<Long>?): JsonObject {
    val spec = JsonObject()
    // Null means every item of the unit type, capped at 100; a non-empty list names items
    // explicitly with no cap; an empty list sets neither type nor data, which callers detect
    // through has("type").
    if (ids == null) {
        spec.addProperty("type", "type")
        spec.addProperty("data", ItemType.AVL_UNIT.value)
        spec.addProperty("max_items", 100)
    } else if (ids.isNotEmpty()) {
        spec.addProperty("type", "col")
        spec.addProperty("max_items", -1)
        val jsonArray = JsonArray()
        for (id in ids) {
            jsonArray.add(id)
        }
        spec.add("data", jsonArray)
    }

    // Set in all three cases, so even an empty-list spec carries mode and flags.
    spec.addProperty("mode", 1)
    spec.addProperty("flags", UNITS_UPDATE_DATA_FLAGS)
    return spec
}

fun getAddInfoUnitsSpec(id: Long): JsonObject {
    val spec = JsonObject()
    spec.addProperty("type", "col")
    spec.addProperty("max_items", -1)
    val jsonArray = JsonArray()
    jsonArray.add(id)
    spec.add("data", jsonArray)
    // Mode 0 here, against 1 in getAddUnitsSpec, together with the base unit flags plus six detail
    // flags.
    spec.addProperty("mode", 0)
    spec.addProperty("flags", UNITS_UPDATE_DATA_FLAGS or
            UnitDataFlag.SENSORS.value or
            UnitDataFlag.RESTRICTED.value or
            DataFlag.CUSTOM_FIELDS.value or DataFlag.ADMIN_FIELDS.value or UnitDataFlag.COUNTERS.value or UnitDataFlag.MESSAGE_PARAMS.value)
    return spec
}

fun getRemoveInfoItemsSpec(id: Long): JsonObject {
    val spec = JsonObject()
    spec.addProperty("type", "col")
    spec.addProperty("max_items", -1)
    val jsonArray = JsonArray()
    jsonArray.add(id)
    spec.add("data", jsonArray)
    spec.addProperty("mode", 2)
    // Exactly the six extra flags of getAddInfoUnitsSpec, with UNITS_UPDATE_DATA_FLAGS left out.
    spec.addProperty("flags", UnitDataFlag.SENSORS.value or
            UnitDataFlag.RESTRICTED.value or
            DataFlag.CUSTOM_FIELDS.value or DataFlag.ADMIN_FIELDS.value or UnitDataFlag.COUNTERS.value or UnitDataFlag.MESSAGE_PARAMS.value)
    return spec
}

fun getRemoveItemsSpec(ids: List<Long>?): JsonObject {
    val spec = JsonObject()
    // Null or empty input returns an empty object; flags -1 sets every bit.
    if (ids != null && ids.isNotEmpty()) {
        spec.addProperty("mode", 2)
        spec.addProperty("type", "col")
        spec.addProperty("flags", -1)
        val jsonArray = JsonArray()
        for (id in ids) {
            jsonArray.add(id)
        }
        spec.add("data", jsonArray)
    }
    return spec
}

fun getAddGroupsSpec(ids: List<Long>?): JsonObject {
    val spec = JsonObject()
    // Unlike getAddUnitsSpec, null is not a type-wide request: null or empty gives an empty
    // object.
    if (ids != null && ids.isNotEmpty()) {
        spec.addProperty("type", "col")
        spec.addProperty("max_items", -1)
        val jsonArray = JsonArray()
        for (id in ids) {
            jsonArray.add(id)
        }
        spec.add("data", jsonArray)
        spec.addProperty("mode", 1)
        spec.addProperty("flags", GROUPS_UPDATE_DATA_FLAGS)
    }
    return spec
}

fun getUpdateDataFlagsSpec(addUnits: List<Long>?, removeUnits: List<Long>?, addGroups: List<Long>? = null, removeGroups: List<Long>? = null): JsonArray {
    val unitSpec = getAddUnitsSpec(addUnits)
    val groupsSpec = getAddGroupsSpec(addGroups)
    // Removed units and removed groups share a single spec.
    val removeItems = mutableListOf<Long>()
    removeItems.addAll(removeUnits ?: emptyList())
    removeItems.addAll(removeGroups ?: emptyList())
    val removeSpec = getRemoveItemsSpec(removeItems)
    val spec = JsonArray()
    // Order is remove, then units, then groups; for example addUnits [5] and removeUnits [7] give
    // the mode-2 spec for 7 followed by the mode-1 spec for 5.
    if (removeItems.isNotEmpty()) {
        spec.add(removeSpec)
    }
    if (unitSpec.has("type")) {
        spec.add(unitSpec)
    }
    // groupsSpec is always built but only added when addGroups has ids.
    if (addGroups != null && addGroups.isNotEmpty()) {
        spec.add(groupsSpec)
    }
    return spec
}

/**
 * Here a null addUnit means no unit spec rather than all units, the add spec comes before the
 * remove spec, and both null yield an empty array.
 */
fun getUpdateDataFlagsSpec(addUnit: Long?, removeUnit: Long?): JsonArray {
    val unitSpec = if (addUnit != null) getAddUnitsSpec(listOf(addUnit)) else null
    val removeSpec = if (removeUnit != null) getRemoveItemsSpec(listOf(removeUnit)) else null
    val spec = JsonArray()
    if (unitSpec != null && unitSpec.has("type")) {
        spec.add(unitSpec)
    }
    if (removeSpec != null && removeSpec.has("type")) {
        spec.add(removeSpec)
    }
    return spec
}

fun getUpdateInfoDataFlagsSpec(addUnit: Long?, removeUnit: Long?): JsonArray {
    val addSpec = if (addUnit != null) getAddInfoUnitsSpec(addUnit) else null
    val removeSpec = if (removeUnit != null) getRemoveInfoItemsSpec(removeUnit) else null
    val spec = JsonArray()
    if (addSpec != null && addSpec.has("type")) {
        spec.add(addSpec)
    }
    if (removeSpec != null && removeSpec.has("type")) {
        spec.add(removeSpec)
    }
    return spec
}
