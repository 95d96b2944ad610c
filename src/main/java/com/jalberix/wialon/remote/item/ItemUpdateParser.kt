/*
 * Routes each event by looking up its item id in the session's id sets, checked in a fixed order,
 * and folds it into one of four per-type accumulators. Their results, together with the server
 * time given at construction, form one SortedItemEvents.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.jalberix.wialon.data.repository.item.SortedItemEvents
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.model.ItemEvent

/**
 * Sorts the avl_evts events by the session item each one belongs to and merges them into unit, group, resource and
 * user updates.
 */
internal class ItemUpdateParser(
    private val sessionIds: Map<ItemType, Set<Long>>,
    private val serverTime: Long,
    private val gson: Gson
) {

    fun parse(events: List<ItemEvent>, hostUrl: String): SortedItemEvents {
        val unitUpdate = UnitUpdate(gson)
        val groupUpdate = GroupUpdate(gson)
        val resourceUpdate = ResourceUpdate(gson)
        val userUpdate = UserUpdate(gson)

        // Events are applied in list order, so a later event for the same item is folded in after
        // an earlier one.
        events.forEach { event ->
            val data = event.data?.takeIf { it.isJsonObject }?.asJsonObject
            // Checks run in the order unit, group, resource, user. An id found in several sets
            // goes only to the first match, and an id found in none is dropped.
            when {
                isOf(ItemType.AVL_UNIT, event) -> unitUpdate.parse(event, hostUrl)
                isOf(ItemType.AVL_UNIT_GROUP, event) -> groupUpdate.parse(event)
                // Resource and user updates only receive data that is a JSON object, and any other
                // data is skipped for them. Unit and group updates receive the whole event
                // instead.
                isOf(ItemType.AVL_RESOURCE, event) -> data?.let { resourceUpdate.parse(event.itemId, it) }
                isOf(ItemType.USER, event) -> data?.let { userUpdate.parse(event.itemId, it) }
            }
        }

        return SortedItemEvents(
            user = userUpdate.getResult(),
            resource = resourceUpdate.getResult(),
            units = unitUpdate.getResult(),
            serverTime = serverTime,
            deletedUnits = unitUpdate.getDeletedUnits(),
            deletedGroups = groupUpdate.deletedGroups,
            updatedGroups = groupUpdate.updatedGroups
        )
    }

    /**
     * A type missing from sessionIds gives null, and null == true is false, so such a type never
     * matches.
     */
    private fun isOf(type: ItemType, event: ItemEvent) = sessionIds[type]?.contains(event.itemId) == true
}
