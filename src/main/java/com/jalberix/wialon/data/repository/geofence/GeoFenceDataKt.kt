/*
 * Treats a geofence as empty when its name, icon, description, type and bounds are all blank or
 * null.
 */
@file:JvmName("GeoFenceDataKt")

package com.jalberix.wialon.data.repository.geofence

fun GeoFenceData.isEmpty() =
    name.isEmpty() && (icon == null || icon.isEmpty()) && (description == null || description.isEmpty())
        && type == null && minX == null && minY == null && maxX == null && maxY == null
