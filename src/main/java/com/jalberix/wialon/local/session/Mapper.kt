/*
 * Builds MonitoringEntity lists from unit ids, and a null input gives an empty list. The map
 * overload passes each key as groupId to the list overload.
 */
package com.jalberix.wialon.local.session

fun convertToMonitoringEntities(ids: List<Long>?, isHosting: Boolean, groupId: Long?=null, isUnitUpdate: Boolean = false): List<MonitoringEntity> {
    return if (ids != null) {
        val monitoringEntities = ArrayList<MonitoringEntity>(ids.size)
        for (id in ids) {
            monitoringEntities.add(MonitoringEntity(id, isHosting, groupId, isUnitUpdate))
        }

        monitoringEntities
    } else {
        ArrayList()
    }
}

fun convertToMonitoringEntities(ids: Map<Long, List<Long>?>?, isHosting: Boolean): List<MonitoringEntity> {
    return if (ids != null) {
        val result = ArrayList<MonitoringEntity>()
        for (id in ids) {
            if (id.value.isNullOrEmpty()) {
                // A group with null or empty units still yields one row with id -1, so {7: []}
                // gives one entity for group 7.
                result.add(MonitoringEntity(-1, isHosting, id.key))
            } else {
                result.addAll(convertToMonitoringEntities(id.value, isHosting, id.key))
            }
        }
        result
    } else {
        ArrayList()
    }
}
