/*
 * Map marker for a unit or a cluster, implementing ClusterItem. createMarker copies id,
 * coordinates, name, icon, course and flags from a UnitModel, while createCluster places a marker
 * with id 0 and an empty name at a given point. Other fields start null or false for callers to
 * set.
 */
package com.jalberix.wialon.presentation.map.base.entities

import com.jalberix.wialon.presentation.map.base.clustering.ClusterItem
import com.jalberix.wialon.presentation.model.UnitModel

data class UnitMarker(override val id: Long,
                      override var latitude: Double,
                      override var longitude: Double,
                      override var name: String,
                      override var iconUrl: String?): ClusterItem {


    override var clusterData: Any? = null
    var text: Any? = null
    var data: Any? = null
    var course: Int? = null
    var isMoving: Boolean = false
    var isActive: Boolean = false
    var rotateIcon : Boolean = false
    var showDirection: Boolean = false
    companion object {
        fun createMarker(unit: UnitModel): UnitMarker{
            // Throws NullPointerException when the unit has no position.
            val marker = UnitMarker(unit.id, unit.position!!.latitude, unit.position!!.longitude,
                    unit.name, unit.iconUrl)
            marker.course = unit.position!!.course
            // Any nonzero speed counts as moving, so 0 gives false and 5 gives true.
            marker.isMoving = (unit.position!!.speed != 0)
            // Only the value 1 enables rotation, so 0 or 2 give false.
            marker.rotateIcon = unit.isIconRotate == 1
            marker.showDirection = unit.showDirection
            return marker
        }
        fun createCluster(latitude: Double, longitude: Double, iconUrl: String? = null): UnitMarker{
            return UnitMarker(0, latitude, longitude, "", iconUrl)
        }
    }
}
