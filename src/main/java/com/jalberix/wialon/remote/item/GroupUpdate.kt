/*
 * Collects group changes from item events into two public lists: ids of deleted groups, and
 * GroupData built from update events. Both lists grow on every parse call and are not cleared
 * here, and event types other than "u" and "d" are skipped.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.remote.model.ItemEvent

internal class GroupUpdate(private val gson: Gson) {
    val deletedGroups = mutableListOf<Long>()
    val updatedGroups = mutableListOf<GroupData>()

    // "u" carries the group's updated id list in data["u"], "d" marks a deleted group
    fun parse(event: ItemEvent) {
        when (event.type) {
            "u" -> {
                if (event.data != null && event.data.isJsonObject && event.data.asJsonObject.has("u")) {
                    val element = event.data.asJsonObject["u"]
                    if (element.isJsonArray) {
                        // An update without a "u" array is dropped; otherwise the GroupData gets
                        // the event's item id, empty strings for its two text fields and the array
                        // mapped to longs.
                        updatedGroups.add(
                            GroupData(
                                event.itemId,
                                "",
                                "",
                                event.data.asJsonObject["u"].asJsonArray.map { it.asLong }
                            )
                        )
                    }
                }
            }
            "d" -> {
                deletedGroups += event.itemId
            }
        }
    }

}
