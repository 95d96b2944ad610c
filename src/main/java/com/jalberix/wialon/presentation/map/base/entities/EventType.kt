package com.jalberix.wialon.presentation.map.base.entities

// Kinds of unit history events; the values are the event types of data.model.Event
enum class EventType(val value: Int) {
    TOTAL(-1),
    PARKING(0),
    TRIP(1),
    FUELING(2),
    THEFT(3),
    NOTIFICATION(4),
    SPEEDING(5),
    FUEL_CONSUMPTION(6),
    IGNITION(7),
    TOTAL_IGNITION(8),
    NEXT(100),
    PREVIOUS(101),
    LOADING(102),
    NO_DATA(103);

    companion object {
        fun fromInt(value: Int): EventType? = values().find { it.value == value }
    }
}
