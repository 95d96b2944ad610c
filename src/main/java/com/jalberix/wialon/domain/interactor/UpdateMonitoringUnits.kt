/*
 * Turns a map of unit id to checked state into additions, removals and the full monitored set,
 * sends them in one batch request with the user id and sid, then saves the mode and ids in the
 * session. The three lists are fields reused across runs, so run clears them first. params must be
 * called before run, or the !! and lateinit reads throw.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateMonitoringUnits @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val session: SessionRepository
) : UseCase<Unit>() {

    private var isHosting: Boolean? = null
    private lateinit var unitStates: Map<Long, Boolean>
    private val addUnits: MutableList<Long> = mutableListOf()
    private val removeUnits: MutableList<Long> = mutableListOf()
    private val monitoringUnits: MutableList<Long> = mutableListOf()

    fun params(unitStates: Map<Long, Boolean>, isHosting: Boolean): UpdateMonitoringUnits {
        this.unitStates = unitStates
        this.isHosting = isHosting
        return this
    }

    override suspend fun run() = kotlin.run {
        // Without clearing, ids from an earlier run would be sent again.
        addUnits.clear()
        removeUnits.clear()
        monitoringUnits.clear()
        group(itemRepository.getAllUnits())
        batchRepository.updateMonitoringUnits(
            session.getUserId(),
            addUnits,
            removeUnits,
            monitoringUnits,
            isHosting!!,
            session.getSid()
        )
        // Mode and ids are saved only after the batch call returns.
        session.setMonitoringMode(isHosting!!)
        session.updateMonitoringIds(monitoringUnits, isHosting!!)
        right(Unit)
    }

    // Splits the requested states into units to add, to remove and to keep monitored
    private fun group(
        sessionUnits: List<AppUnit>
    ) = unitStates.forEach { (unitId, checked) ->
        val exists = sessionUnits.find { it.id == unitId } != null
        // Example: session units 1 and 2 with states {1=true, 2=false, 3=true} give monitoring [1,
        // 3], add [3], remove [2].
        if (checked) {
            monitoringUnits.add(unitId)
        }
        // An unchecked id that is not already a session unit lands in no list.
        if (!exists && checked) {
            addUnits.add(unitId)
        }
        if (exists && !checked) {
            removeUnits.add(unitId)
        }
    }
}
