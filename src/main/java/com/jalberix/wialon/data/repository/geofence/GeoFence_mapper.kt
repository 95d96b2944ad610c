/*
 * Maps geofence data to the domain. The icon URL gets ?sid= appended, so "a.png" with sid "s"
 * gives "a.png?sid=s", while a null or empty icon becomes null.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.domain.entities.geofences.Geofence

fun GeoFenceData.toDomain(sid: String): Geofence =
    Geofence(geoFenceId, resourceId, name, icon?.takeIf { it.isNotEmpty() }?.let { "$it?sid=$sid" }, description, type,
        minX, minY, maxX, maxY, centerX, centerY)

fun List<GeoFenceData>.toDomain(sid: String): List<Geofence> = map { it.toDomain(sid) }
