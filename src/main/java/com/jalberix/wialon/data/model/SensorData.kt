/*
 * Describes one sensor of a unit, identified by unitId and sensorId. Every other attribute is
 * nullable and mutable.
 */
package com.jalberix.wialon.data.model

data class SensorData(
        var unitId: Long,
        var sensorId: Long,
        var name: String?,
        var type: String?,
        var description: String?,
        var metrics: String?,
        var sensorFlags: Int?,
        var parameter: String?,
        var configuration: String?,
        var value: String?
) {
    companion object {
        /**
         * Builds a sensor that has only its two ids, with all other fields null.
         */
        fun createEmpty(unitId: Long, sensorId: Long) = SensorData(unitId, sensorId,
                null, null, null, null, null, null, null, null)
    }
}
