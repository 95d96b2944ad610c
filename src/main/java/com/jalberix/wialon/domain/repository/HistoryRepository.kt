/*
 * Declares loading a unit's history events with optional speeding settings. clearCache defaults to
 * false, so callers must pass true to clear any cached result.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitEvent

interface HistoryRepository {
    fun loadHistoryEvents(unitId: Long,
                         offsetFromNow: Int,
                         speedingMode: Int?,
                         speedLimit: Int?,
                         speedingMinDuration: Int?,
                         clearCache: Boolean = false): List<UnitEvent>
}
