/*
 * Maps EventType values to drawable resources for event markers and list icons.
 * createEventIconBitmap chooses a marker drawable and hands its id to vectorDrawableToBitmap.
 * toIconRes and toActiveIconRes return the normal and active icon ids. Types with no icon map to 0
 * in all three.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.content.Context
import android.graphics.Bitmap

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap

fun createEventIconBitmap(context: Context, e: EventType): Bitmap {
    return context.vectorDrawableToBitmap(
        when (e) {
            EventType.SPEEDING -> R.drawable.ic_speed_max
            EventType.PARKING -> R.drawable.marker_parking
            EventType.NOTIFICATION -> R.drawable.marker_notification
            // TOTAL, TRIP and IGNITION all share the trip-start marker.
            EventType.TOTAL, EventType.TRIP, EventType.IGNITION -> R.drawable.marker_trip_start
            EventType.FUELING -> R.drawable.marker_fueling
            EventType.THEFT -> R.drawable.marker_theft
            // These types pass resource id 0 to vectorDrawableToBitmap.
            EventType.NEXT, EventType.PREVIOUS, EventType.LOADING, EventType.NO_DATA,
            EventType.FUEL_CONSUMPTION, EventType.TOTAL_IGNITION -> 0
        }
    )
}

fun EventType.toIconRes(): Int = when (this) {
    EventType.PARKING -> R.drawable.ic_parking
    EventType.TRIP -> R.drawable.ic_trip
    EventType.FUELING -> R.drawable.ic_fuel_filling_normal
    EventType.THEFT -> R.drawable.ic_fuel_theft_normal
    EventType.IGNITION -> R.drawable.ic_ignition_normal
    EventType.TOTAL -> R.drawable.ic_total
    EventType.NOTIFICATION -> R.drawable.marker_notification
    // SPEEDING has a marker in createEventIconBitmap but gets 0 here.
    EventType.NEXT, EventType.PREVIOUS, EventType.LOADING, EventType.NO_DATA,
    EventType.SPEEDING, EventType.FUEL_CONSUMPTION, EventType.TOTAL_IGNITION -> 0
}

fun EventType.toActiveIconRes(): Int = when (this) {
    EventType.PARKING -> R.drawable.ic_parking_active
    EventType.TRIP -> R.drawable.ic_trip_active
    EventType.FUELING -> R.drawable.ic_fuel_filling_active
    EventType.THEFT -> R.drawable.ic_fuel_theft_active
    EventType.IGNITION -> R.drawable.ic_ignition_active
    // TOTAL and NOTIFICATION use the same drawables as in toIconRes, so they look the same whether
    // active or not.
    EventType.TOTAL -> R.drawable.ic_total
    EventType.NOTIFICATION -> R.drawable.marker_notification
    EventType.NEXT, EventType.PREVIOUS, EventType.LOADING, EventType.NO_DATA,
    EventType.SPEEDING, EventType.FUEL_CONSUMPTION, EventType.TOTAL_IGNITION -> 0
}
