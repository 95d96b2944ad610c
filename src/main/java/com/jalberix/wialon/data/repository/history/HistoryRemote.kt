/*
 * Contract for fetching a unit's events and history from a remote source; each call takes the unit
 * id, a measure setting and the session string sid, returning Event lists or HistoryData.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.HistoryData
import com.jalberix.wialon.data.model.SensorData

interface HistoryRemote {

    fun loadTripsFor3Days(unitId: Long, userMeasure: Int, from: Long, to: Long, sid: String): List<Event>

    fun loadIgnitions(unitId: Long, userMeasure: Int, from: Long, to: Long, sid: String): List<Event>

    /**
     * Bounds, speed limit, day interval and fuel inputs are nullable, so callers may leave them
     * out.
     */
    fun loadHistory(unitId: Long, topFrom: Long?, dayFrom: Long?, bottomTo: Long?,
                    userMeasure: Int, dayIntervalForTotal: String?, speedingType: Int, speedLimit: Double?,
                    fuelSensors: List<SensorData>?, fuelIntervals: String?, sid: String): HistoryData
}
