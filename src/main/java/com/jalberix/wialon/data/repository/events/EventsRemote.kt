package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.wialon.ItemType

/**
 * Remote calls for unit events and messages, each taking the session id.
 */
interface EventsRemote {
    /**
     * Takes the unit to add and an optional unit to remove, and returns item lists keyed by item
     * type.
     */
    fun updateUnitDataFlagsEvents(
        addUnit: Long,
        removeUnit: Long?,
        sid: String
    ): Map<ItemType, List<Any?>>

    fun getEvents(
        unitId: Long,
        sid: String,
        userMeasure: Int,
        diffOnly: Boolean
    ): List<UnitEventModel>

    /**
     * Returns the points of a unit's messages between timeFrom and timeTo.
     */
    fun getPacketMessages(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point>
}
