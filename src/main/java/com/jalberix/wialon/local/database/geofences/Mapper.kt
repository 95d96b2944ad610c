/*
 * Maps geofence and geofence-details models to their Room entities and back, field by field, with
 * list versions that map each element. The entity constructors take resourceId before the geofence
 * id, while GeoFenceData takes the geofence id first, so each call keeps its own argument order.
 */
package com.jalberix.wialon.local.database.geofences

import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData

fun GeoFenceData.toEntity() = GeoFenceEntity(
    resourceId, geoFenceId, name, icon, description, type, minX, minY, maxX, maxY, centerX, centerY, hasDetails
)

/**
 * Without a separate JVM name, this overload and the details list overload would both erase to
 * toEntity(List) and clash.
 */
@JvmName("geoFencesToEntity")
fun List<GeoFenceData>.toEntity() = map { it.toEntity() }

fun GeoFenceEntity.toData() = GeoFenceData(
    geofenceId, resourceId, name, icon, description, type, minX, minY, maxX, maxY, centerX, centerY, hasDetails
)

@JvmName("geoFencesToData")
fun List<GeoFenceEntity>.toData() = map { it.toData() }

/**
 * The entity's name can't be null, so orEmpty stores a missing name as an empty one, and toData
 * later returns that empty name rather than null.
 */
fun GeoFenceDetailsData.toEntity() = GeoFenceDetailsEntity(
    resourceId, geoFenceId, name.orEmpty(), color, area, minVisibleZoom, maxVisibleZoom, perimeter
)

@JvmName("geoFenceDetailsToEntity")
fun List<GeoFenceDetailsData>.toEntity() = map { it.toEntity() }

fun GeoFenceDetailsEntity.toData() = GeoFenceDetailsData(
    resourceId, geofenceId, name, color, area, minVisibleZoom, maxVisibleZoom, perimeter
)
