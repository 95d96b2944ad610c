/*
 * Converts between domain Geofence objects and GeoFenceWithVisibleState in both directions. The
 * list form converts each element in order.
 */
@file:JvmName("GeoFenceWithVisibleStateKt")

package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.entities.geofences.Geofence

fun List<Geofence>.toPresentation(): List<GeoFenceWithVisibleState> = map { it.toPresentation() }

fun Geofence.toPresentation() = GeoFenceWithVisibleState(
    name = name,
    id = id,
    resourceId = resourceId,
    icon = icon,
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY
).apply {
    // A null visibility on the domain side becomes false.
    isVisible = this@toPresentation.isVisible ?: false
}

/**
 * isVisible is not passed here, so the Geofence gets whatever its constructor gives for
 * visibility.
 */
fun GeoFenceWithVisibleState.toDomain() = Geofence(
    id = id,
    resourceId = resourceId,
    name = name,
    icon = icon,
    description = description,
    type = type,
    minX = minX,
    minY = minY,
    maxX = maxX,
    maxY = maxY,
    centerX = centerX,
    centerY = centerY
)
