/*
 * Declares reading a unit's messages as positions between from and to, reading its events, and
 * updating its event data flags.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent

interface EventsRepository {
    fun updateUnitDataFlagsEvents(unitID: Long)
    fun getUnitMessages(unitId: Long, from: Long, to: Long): List<Position>
    fun getUnitEvents(unitId: Long): List<UnitEvent>
}
