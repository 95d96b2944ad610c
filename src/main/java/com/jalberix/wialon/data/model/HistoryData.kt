package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.repository.history.Interval

/**
 * Container for the events of the history.
 */
data class HistoryData(
        var llsAndSpeedingAndIgnitionEvents: List<Event>?,
        var tripsAsSpeedings: List<Event>?,
        var fuelConsumptionsByIntervals: List<Pair<Interval, List<Event>>>?,
        var tripsByDayIntervalForTotal: List<Event>?
)
