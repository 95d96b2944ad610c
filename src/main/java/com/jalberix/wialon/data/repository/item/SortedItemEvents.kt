/*
 * Holds one batch of item events: the user and resource changes, the updated units, the server
 * time (0 by default) and optional lists of deleted units, deleted groups and updated groups.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.UnitData

class SortedItemEvents(
    val user: UserData?,
    val resource: ResourceData?,
    val units: List<UnitData>,
    var serverTime: Long = 0,
    val deletedUnits: List<Long>? = null,
    val deletedGroups: List<Long>? = null,
    val updatedGroups: List<GroupData>? = null
)
