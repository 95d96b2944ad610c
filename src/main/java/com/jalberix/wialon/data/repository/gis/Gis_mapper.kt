/*
 * Converts geofence details and points between data and domain types, replacing a null name with
 * an empty string.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint

/**
 * A null list stays null; each entry keeps only its name and color.
 */
fun List<GeoFenceDetailsData>?.toAddress(): List<Address>? = this?.map { Address(it.name ?: "", it.color) }

/**
 * Copies only x, y and radius of each point.
 */
fun List<GeoFencePoint>.toDataPoints(): List<GeoFencePointData> = map { GeoFencePointData(it.x, it.y, it.radius) }

fun GeoFenceDetailsData.toDomain(): GeoFenceDetails =
    GeoFenceDetails(resourceId, geoFenceId, name ?: "", color, area, minVisibleZoom, maxVisibleZoom, perimeter, description)
        .also { details ->
            details.points = points.map { GeoFencePoint(it.x, it.y, it.radius) }
            details.type = type
            details.wParam = wParam
            details.flags = flags
        }
