package com.jalberix.wialon.local.database.geofences

import com.jalberix.wialon.data.repository.geofence.GeoFenceData

fun GeoFenceData.toEntity() = GeoFenceEntity(
    resourceId, geoFenceId, name, icon, description, type, minX, minY, maxX, maxY, centerX, centerY, hasDetails
)

@JvmName("geoFencesToEntity")
fun List<GeoFenceData>.toEntity() = map { it.toEntity() }

fun GeoFenceEntity.toData() = GeoFenceData(
    geofenceId, resourceId, name, icon, description, type, minX, minY, maxX, maxY, centerX, centerY, hasDetails
)

@JvmName("geoFencesToData")
fun List<GeoFenceEntity>.toData() = map { it.toData() }
