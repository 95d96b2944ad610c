/*
 * Provides the events and message positions for a unit, and keeps the session's current unit in
 * step with the unit the user opens. When the unit changes, a batch remote call updates its data,
 * the session records the new unit id, and the returned unit records are written to the local item
 * store. getUnitEvents joins remote events to the locally stored unit's sensors. Only sensors
 * marked for the popup take part, and the result follows sensor position order. getUnitMessages
 * turns remote message points into positions.
 */
package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class EventsDataRepository @Inject constructor(
    private val itemRemote: EventsRemote,
    private val batchRemote: BatchRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal
) : BaseRepository(), EventsRepository {

    override fun updateUnitDataFlagsEvents(addUnit: Long) {
        val currentUnitId = sessionLocal.getCurrentUnitId()
        // The remote call is made only when the unit actually changes, and the previous unit is
        // passed so it can be dropped.
        if (currentUnitId == null ||
            addUnit != currentUnitId
        ) {
            val data = batchRemote.unitInfoInitialization(
                addUnit = addUnit,
                removeUnit = sessionLocal.getCurrentUnitId(),
                sid = sessionLocal.getSid()
            )

            // Set only after the remote call returns, so if that call throws the old unit id stays
            // current.
            sessionLocal.setCurrentUnitId(addUnit)

            insertMonitoringItems(data)
        }
    }

    override fun getUnitEvents(unitId: Long): List<UnitEvent> {
        val unit = itemLocal.getUnit(unitId)
        // Throws if the stored unit has no sensor list; sorting by position fixes the order of the
        // result.
        val allSensors = unit.sensors!!.toDomain()
            .sortedBy {
                it.position
            }
        val events = itemRemote.getEvents(
            unitId,
            sessionLocal.getSid(),
            sessionLocal.getMeasureUser(),
            false
        )
        val unitEvents = mutableListOf<UnitEvent>()
        allSensors.forEach { sensor ->
            if (sensor.appearInPopup == true) {
                // For each popup sensor, every event whose id equals the sensor id is added, so
                // several events can follow one sensor. The sensor's name is written onto the
                // remote event before mapping.
                events.forEach { unitEvent ->
                    if (unitEvent.id != null && unitEvent.id == sensor.sensorId) {
                        unitEvent.name = sensor.name
                        unitEvents.add(unitEvent.toDomain())
                    }
                }
            }
        }

        return unitEvents
    }

    override fun getUnitMessages(unitId: Long, timeFrom: Long, timeTo: Long): List<Position> {
        return itemRemote.getPacketMessages(
            unitId,
            sessionLocal.getSid(),
            timeFrom,
            timeTo
        ).map { Position(latitude = it.y!!, longitude = it.x!!) }
    }

    private fun insertMonitoringItems(unitsMap: Map<ItemType, List<Any?>>) {
        if (unitsMap.containsKey(ItemType.AVL_UNIT)) {
            // Only AVL unit entries are written locally, and the cast is not checked element by
            // element.
            val units = unitsMap[ItemType.AVL_UNIT] as List<UnitData>
            itemLocal.updateUnitsFields(units)
        }
    }

}
