/*
 * Builds the list of events shown for one unit on one day, picked by a day offset from now. It
 * fetches trips for the day plus one day either side, flags which events start or end inside the
 * day, and inserts parkings between and around trips. It then asks the server for speedings,
 * ignitions and fuel data over a window widened around the day, merges them, and converts
 * everything to domain events. Next it adds the live trip or parking from the unit state, ignition
 * and fuel details, and a totals header, then sorts the result. The result is cached per offset
 * for the current unit, and today (offset 0) is always rebuilt.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.mapper.childEventsToDomain
import com.jalberix.wialon.data.mapper.addMetricsToSpeed
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainSimply
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.utils.ServerTimeUtils
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.HistoryRepository
import javax.inject.Inject

/**
 * Keeps per-instance cache state, so the cache in eventsMap is only as shared as the injected
 * instance is.
 */
class HistoryDataRepository @Inject constructor(
    private val eventsRemote: EventsRemote,
    private val historyRemote: HistoryRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal
) : BaseRepository(), HistoryRepository {

    /**
     * The unit whose days are held in eventsMap; eventsAreInCache clears the map whenever a
     * different unit is requested.
     */
    private var currentUnitId: Long = 0
    /**
     * Keyed by offsetFromNow, holding the final sorted list returned for that day.
     */
    private val eventsMap: MutableMap<Int, List<UnitEvent>> = mutableMapOf()

    override fun loadHistoryEvents(
        unitId: Long,
        offsetFromNow: Int,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
        clearCache: Boolean
    ): List<UnitEvent> {
        // Clearing before the lookup forces a rebuild even for a past day that is already cached.
        if (clearCache) {
            eventsMap.clear()
        }

        // Hits only for the same unit and a nonzero offset, so today is rebuilt on every call.
        if (eventsAreInCache(unitId, offsetFromNow)) {
            return eventsMap[offsetFromNow]!!
        }

        // The same session time is used for the day bounds, the live trip duration, the header and
        // each event's time, so one call sees one consistent "now".
        val serverTime = sessionLocal.serverTimeWithZone
        // Bounds are in seconds, since every later comparison is against timeSec values.
        val interval = getDayInterval(serverTime, offsetFromNow)
        val dayTimeFrom = interval.first
        val dayTimeTo = interval.second

        // The fetched range covers one day before and one day after, so trips crossing either
        // midnight are present.
        val eventList = getTripsFor3Days(unitId, dayTimeFrom, dayTimeTo).toMutableList()
        // Taken before parkings are inserted, so it picks among the loaded events only; its end
        // point supplies coordinates for a morning parking whose first trip starts at zero
        // coordinates.
        val lastPreviousDayTrip = getLastPreviousDayTrip(eventList, dayTimeFrom)
        // Must run before addParkingEvents, because createParkingEvents reads these flags on the
        // first and last trip.
        markTripsParkingsIgnitionsStartAndFinish(eventList, dayTimeFrom, dayTimeTo)
        addParkingEvents(eventList, lastPreviousDayTrip, dayTimeFrom, dayTimeTo)
        // Runs again so the parkings just created get flags from their own times.
        markTripsParkingsIgnitionsStartAndFinish(eventList, dayTimeFrom, dayTimeTo)

        val tripsOnly = eventList.filter { it.type == Event.STATE_TRIP }
        // Only trips are passed, so the borders move only when a trip crosses midnight.
        val borders = getTopAndBottomIntervalBorders(tripsOnly.toMutableList(), dayTimeFrom, dayTimeTo)
        val topBorder = borders.first!!
        val bottomBorder = borders.second!!
        // Keeps events that touch the day at an end; an event that both starts before and ends
        // after the day has both flags false and is dropped here.
        val filteredEvents = eventList.filter {
            it.startedThisDay!! || it.finishedThisDay!!
        }

        // 30 hours before the top border and after the bottom border
        val from = topBorder - 108000

        // For a top border of 1000000 s the request starts at 892000 s, and the end is widened the
        // same way past the bottom border.
        val to = bottomBorder + 108000

        val measureUser = sessionLocal.getMeasureUser()
        // Null when no trip crosses either day boundary, otherwise the day's bounds as a "from-to"
        // string.
        val dayIntervalForTotal = getDayIntervalForTotal(eventList, dayTimeFrom, dayTimeTo)
        // A null mode becomes the roads mode, and the fixed mode with a zero limit becomes off.
        val ourSpeedingsMode = getCorrectSpeedingMode(speedingMode, speedLimit)
        val ourSpeedingsLimit = getCorrectSpeedLimit(speedLimit)
        val fuelSensors = getFuelSensors(unitId)
        val domainEvents = filteredEvents.toDomainSimply()
        // Only trips that touch the day contribute intervals, so fuel data comes back per trip of
        // this day.
        val tripIntervals = prepareTripsIntervalsForFuelString(domainEvents.filter { it.type == Event.STATE_TRIP })

        val data = historyRemote.loadHistory(
                unitId,
                from,
                dayTimeFrom,
                to,
                measureUser,
                dayIntervalForTotal,
                ourSpeedingsMode,
                ourSpeedingsLimit,
                fuelSensors,
                tripIntervals,
                sessionLocal.sid
            )

        // Remote speedings, ignitions and fuel-level events are merged with the day's trips and
        // parkings into one raw list.
        val llsAndSpeedingAndIgnitionEvents = data.llsAndSpeedingAndIgnitionEvents!!.toMutableList()
        llsAndSpeedingAndIgnitionEvents.addAll(filteredEvents)

        // Gives the remote ignitions their day flags, which later header and border logic read.
        markTripsParkingsIgnitionsStartAndFinish(llsAndSpeedingAndIgnitionEvents, dayTimeFrom, dayTimeTo)
        // Speedings must be attached as raw child events before conversion so the domain trips
        // carry them.
        tryToAddSpeedingsToTrips(llsAndSpeedingAndIgnitionEvents, data.tripsAsSpeedings, speedingMode, speedLimit, speedingMinDuration)

        val events = llsAndSpeedingAndIgnitionEvents.toDomainSimply().toMutableList()
        // Adds or replaces entries from the live unit state, only for today.
        addCurrentTripIfNeeded(unitId, offsetFromNow, events, llsAndSpeedingAndIgnitionEvents, serverTime, dayTimeTo)

        // Names are set before the ignition totals header, which reads sensorName with a non-null
        // assertion.
        addIgnitionSensorsNames(events, unitId)

        // Parkings get ignition durations only when the day has trips; the result decides which
        // header is added below.
        val hasNoTrips: Boolean = addIgnitionDurationsIfNoTripsThisDay(events, dayTimeFrom, dayTimeTo)
        // Skipped entirely when the response has no fuel consumption data.
        data.fuelConsumptionsByIntervals?.let {
            addFuelConsumptionIfNeeded(
                unitId,
                it,
                events
            )
        }

        // Runs before removeOutOfDayEvents so the moved border ignitions are added before the
        // removal pass over the list.
        handleBorderParkingIgnition(events, dayTimeTo, eventList, llsAndSpeedingAndIgnitionEvents, unitId)
        removeOutOfDayEvents(events, dayTimeFrom, dayTimeTo)

        // A day without trips but with ignitions gets the per-sensor ignition totals header; every
        // other case gets the distance and time totals header.
        if (hasNoTrips) {
            if (events.any { it.type == Event.STATE_IGNITION }) {
                addTotalHeaderForIgnitions(events, dayTimeFrom, dayTimeTo)
            } else {
                addTotalHeader(data.tripsByDayIntervalForTotal, events, dayTimeFrom, dayTimeTo, offsetFromNow, serverTime, sessionLocal.getMeasureUser())
            }
        } else {
            addTotalHeader(data.tripsByDayIntervalForTotal, events, dayTimeFrom, dayTimeTo, offsetFromNow, serverTime, sessionLocal.getMeasureUser())
        }

        // Runs after the header is added, so the header and every child event also receive
        // coordinates and time.
        addServerTimeToEvents(events, serverTime)
        events.forEach { filteredEvent ->
            if (filteredEvent.type == Event.STATE_TRIP || filteredEvent.type == Event.STATE_PARKING
                || filteredEvent.type == Event.STATE_SPEEDING || filteredEvent.type == Event.STATE_IGNITION) {
                // The start second becomes timeDiff for the four timed types; a missing start
                // gives 0.
                filteredEvent.timeDiff = filteredEvent.from?.timeSec ?: 0L
            }
        }

        events.filter {
            it.type == Event.STATE_TRIP
        }.forEach {
            // Trip children get the session's measure so their values are formatted in the user's
            // units.
            it.childEvents?.forEach { child ->
                child?.userMeasure = sessionLocal.getMeasureUser()
            }
        }

        if (events.size > 1) events.sortWith(HistoryDataRepositoryLoadHistoryEventsInlinedSortByClosure())
        // Offset 0 is stored too but is never read back, because eventsAreInCache rejects offset
        // 0.
        eventsMap[offsetFromNow] = events
        return events
    }

    /**
     * A trip counts for the day when its end or its start lies in [dayTimeFrom + 1, dayTimeTo).
     * For a day 0..86400, a trip ending at 0 does not count and one ending at 1 does. Durations
     * are added to parkings and the removal pass runs only when such a trip exists; the returned
     * flag is true when none does.
     */
    private fun addIgnitionDurationsIfNoTripsThisDay(
        domainEvents: MutableList<UnitEvent>,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ): Boolean {
        val hasNoTrips =
            !domainEvents.any {
                (it.type == Event.STATE_TRIP) &&
                        ((it.to?.timeSec!! >= dayTimeFrom + 1 && it.to?.timeSec!! < dayTimeTo) ||
                                (it.from?.timeSec!! >= dayTimeFrom + 1 && it.from?.timeSec!! < dayTimeTo))
            }
        if (!hasNoTrips) {
            addIgnitionDurationsToParkings(domainEvents)
            domainEvents.removeAll(HistoryDataRepositoryAddIgnitionDurationsIfNoTripsThisDayClosure)
        }
        return hasNoTrips
    }

    /**
     * Handles an ignition still on at the end of the day. It looks for a parking that ends exactly
     * at dayTimeTo, which is the evening parking from createParkingEvents, and for ignitions that
     * start before and end after dayTimeTo. Any such ignition that began at or before that
     * parking's start is moved to start 1 ms before the day's end and is flagged. The ignitions
     * are added only when that parking exists, no trip in the three-day list ends after the day,
     * and at least one border ignition was found.
     */
    private fun handleBorderParkingIgnition(
        domainEvents: MutableList<UnitEvent>,
        dayTimeTo: Long,
        eventList: List<Event>,
        llsAndSpeedingAndIgnitionEvents: List<Event>,
        unitId: Long
    ) {
        val borderParking = domainEvents.firstOrNull {
            it.type == Event.STATE_PARKING &&
                    it.to?.timeSec == dayTimeTo
        }
        // Checks the raw three-day list rather than the day's list, so a trip finishing the next
        // day blocks the addition.
        val hasNoTripsFurther = !eventList.any {
            (it.type == Event.STATE_TRIP) &&
                    (it.to?.timeSec!! > dayTimeTo)
        }
        val borderIgnition = llsAndSpeedingAndIgnitionEvents.filter {
            it.type == Event.STATE_IGNITION &&
                    it.from?.timeSec!! < dayTimeTo &&
                    it.to?.timeSec!! > dayTimeTo
        }
        val borderIgnitionDomain = borderIgnition.toDomainSimply().toMutableList()
        borderIgnitionDomain.forEach {
            if (borderParking != null &&
                it.from?.timeSec!! <= borderParking.from?.timeSec!!)
            {
                it.from?.timeMs = dayTimeTo * 1000 - 1
                it.ignitionStartedBeforeLastParking = true
            }
        }
        // These are new domain objects, separate from the day's list, so they need names of their
        // own.
        addIgnitionSensorsNames(borderIgnitionDomain, unitId)
        if (borderParking != null && hasNoTripsFurther &&
            borderIgnitionDomain.isNotEmpty()
        ) {
            domainEvents.addAll(borderIgnitionDomain)
        }
    }

    /**
     * Compares every ignition sensor of the unit with every ignition event by sensorId; events
     * with a null sensorId keep no name, and a unit with no sensor list leaves all names unset.
     */
    private fun addIgnitionSensorsNames(domainEvents: List<UnitEvent>, unitId: Long) {
        getIgnitionSensors(unitId)?.forEach { sensor ->
            domainEvents.forEach { e ->
                if (e.type == Event.STATE_IGNITION) {
                    val id = sensor.sensorId
                    val id2 = e.sensorId
                    if (id2 != null && id == id2) {
                        e.sensorName = sensor.name
                    }
                }
            }
        }
    }

    /**
     * Groups the day's ignitions by sensorId and keeps at most the first three groups in encounter
     * order. Each ignition is clipped to the day by its flags; for a day 0..86400, an ignition
     * from -3600 to 7200 (started false, finished true) counts 7200 s. Each group total is capped
     * at one day and stored as a triple of (sensorId, sensorName, seconds) on a header whose
     * points are zero.
     */
    private fun addTotalHeaderForIgnitions(
        events: MutableList<UnitEvent>,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ) {
        val sensorsWithDurations: MutableList<Triple<Long, String, Long>> = mutableListOf()
        val ignitions = events.filter {
            it.type == Event.STATE_IGNITION
        }
        ignitions.groupBy {
            it.sensorId
        }.values.take(3).forEach { singleIgnition ->
            var total = 0L
            // The starting value is always overwritten before it is added to the total.
            var ignitionDuration = SECONDS_IN_A_DAY
            singleIgnition.forEach {
                val ignitionFrom = it.from?.timeSec!!
                val ignitionTo = it.to?.timeSec!!
                ignitionDuration =
                    if (it.startedThisDay == false && it.finishedThisDay == true) {
                        ignitionTo - dayTimeFrom
                    } else if (it.startedThisDay == true && it.finishedThisDay == false) {
                        dayTimeTo - ignitionFrom
                    } else {
                        // Reached when both flags are equal or missing: an ignition covering the
                        // whole day counts a full day, and any other ignition counts its own
                        // length.
                        if (it.from?.timeSec!! <= dayTimeFrom && it.to?.timeSec!! < dayTimeTo) {
                            ignitionTo - ignitionFrom
                        } else if (it.from?.timeSec!! <= dayTimeFrom && it.to?.timeSec!! >= dayTimeTo) {
                            SECONDS_IN_A_DAY
                        } else {
                            ignitionTo - ignitionFrom
                        }
                    }
                total += ignitionDuration
            }
            // Overlapping ignitions of one sensor can add up past a day, for example 90000 s, and
            // are capped to 86400.
            val value = if (total <= SECONDS_IN_A_DAY) total else SECONDS_IN_A_DAY
            sensorsWithDurations.add(Triple(singleIgnition.first().sensorId!!, singleIgnition.first().sensorName!!, value))
        }

        val header = Event(
            type = Event.STATE_TOTAL_IGNITION,
            from = Point(0L, null, null),
            to = Point(0L, null, null),
            ignitionTotals = sensorsWithDurations
        ).toDomain()
        events.add(header)
    }

    /**
     * Uses only the first sensor group in encounter order. For each parking it adds up the overlap
     * with each of that sensor's ignitions, for four cases. For parking 100..200, ignition
     * 150..300 adds 50 and ignition 50..120 adds 20. An ignition that matches the parking exactly
     * falls into the first case only, and one with no overlap adds nothing.
     */
    private fun addIgnitionDurationsToParkings(eventList: MutableList<UnitEvent>) {
        val ignitions = eventList.filter {
            it.type == Event.STATE_IGNITION
        }
        // With no ignitions, parkings keep whatever ignitionDuration they already had.
        if (ignitions.isEmpty()) return
        val singleIgnition = ignitions.groupBy {
            it.sensorId
        }.values.first()

        eventList.forEach { event ->
            if (event.type == Event.STATE_PARKING) {
                var overallDuration: Long = 0
                singleIgnition.forEach {
                    //ignition includes parking
                    if (it.from?.timeSec!! <= event.from?.timeSec!! && it.to?.timeSec!! >= event.to?.timeSec!!) {
                        overallDuration += event.to?.timeSec!! - event.from?.timeSec!!
                    }
                    //ignition starts parking
                    else if (it.from?.timeSec!! >= event.from?.timeSec!! && it.from?.timeSec!! < event.to?.timeSec!! && it.to?.timeSec!! >= event.to?.timeSec!!) {
                        overallDuration += event.to?.timeSec!! - it.from?.timeSec!!
                    }
                    //ignition finishes parking
                    else if (it.from?.timeSec!! <= event.from?.timeSec!! && it.to?.timeSec!! <= event.to?.timeSec!! && it.to?.timeSec!! > event.from?.timeSec!!) {
                        overallDuration += it.to?.timeSec!! - event.from?.timeSec!!
                    }
                    //ignition is in parking
                    else if (it.from?.timeSec!! >= event.from?.timeSec!! && it.to?.timeSec!! <= event.to?.timeSec!!) {
                        overallDuration += it.to?.timeSec!! - it.from?.timeSec!!
                    }
                }
                event.ignitionDuration = overallDuration
            }
        }
    }

    private fun getIgnitionSensors(unitId: Long): List<SensorData>? {
        // Matches the sensor type string exactly; returns null when the unit has no sensor list.
        return itemLocal.getUnit(unitId).sensors?.filter { it.type == "engine operation" }
    }

    private fun getFuelSensors(unitId: Long): List<SensorData>? {
        return itemLocal.getUnit(unitId).sensors?.filter { it.type == "fuel level" }
    }

    /**
     * Receives the full three-day list. It returns "dayTimeFrom-dayTimeTo", for example
     * "1000-87400", only when some trip crosses the start or the end of the day.
     */
    private fun getDayIntervalForTotal(
        tripsFor2Days: List<Event>,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ): String? {
        return if (findTopBorderTrip(tripsFor2Days, dayTimeFrom) == null &&
            findBottomBorderTrip(tripsFor2Days, dayTimeTo) == null) {
            null
        } else {
            "$dayTimeFrom-$dayTimeTo"
        }
    }

    /**
     * A trip counts only when it crosses timeFrom strictly; one starting exactly at timeFrom is
     * not a border trip, and the first match in list order wins.
     */
    private fun findTopBorderTrip(
        events: List<Event>,
        timeFrom: Long
    ): Event? {
        return events.firstOrNull {
            it.type == Event.STATE_TRIP &&
                    it.from?.timeSec!! < timeFrom &&
                    it.to?.timeSec!! > timeFrom
        }
    }

    /**
     * Same strict crossing test as findTopBorderTrip, applied to the day's end.
     */
    private fun findBottomBorderTrip(
        events: List<Event>,
        timeTo: Long
    ): Event? {
        return events.firstOrNull {
            it.type == Event.STATE_TRIP &&
                    it.from?.timeSec!! < timeTo &&
                    it.to?.timeSec!! > timeTo
        }
    }

    /**
     * Examples: (null, any) gives 1; (0, 0) gives -1; (0, null) stays 0 because only an exact zero
     * limit switches speedings off.
     */
    private fun getCorrectSpeedingMode(speedingMode: Int?, speedLimit: Int?): Int {
        var ourSpeedingsMode = speedingMode ?: CODE_ROADS_SPEEDING_MODE
        if (speedingMode == CODE_FIXED_SPEEDING_MODE && speedLimit == 0) {
            ourSpeedingsMode = CODE_SPEEDINGS_OFF
        }
        return ourSpeedingsMode
    }

    /**
     * A null limit gives 0.0. When the session version fails to parse it stays 0.0, which keeps
     * the limit unchanged. Only a parsed version of at most 1.285 with measure 1 or 2 scales the
     * limit, so 60 becomes 96.56064.
     */
    private fun getCorrectSpeedLimit(speedLimit: Int?): Double {
        return if (speedLimit != null) {
            var ourSpeedLimit: Double = speedLimit.toDouble()
            var ajaxVersion = 0.0
            try {
                ajaxVersion = sessionLocal.ajaxVersion.toDouble()
            } catch (e: Exception) { }
            if (ajaxVersion > 1.285 || ajaxVersion == 0.0) {
                ourSpeedLimit = speedLimit.toDouble()
            } else {
                val measure = sessionLocal.getMeasureUser()
                if (measure == 1 || measure == 2) {
                    // miles to kilometres
                    ourSpeedLimit = speedLimit * 1.609344
                }
            }
            ourSpeedLimit
        } else {
            0.0
        }
    }

    /**
     * Depends on list order; an event with no end time is treated as ending at 0 and so counts as
     * before any positive timeFrom.
     */
    private fun getLastPreviousDayTrip(
        tripsFor2Days: List<Event>,
        timeFrom: Long
    ): Event? {
        return tripsFor2Days.lastOrNull {
            (it.to?.timeSec ?: 0) < timeFrom
        }
    }

    /**
     * For a day 86400..172800 the request covers 0..259200.
     */
    private fun getTripsFor3Days(unitId: Long, timeFrom: Long, timeTo: Long): List<Event> {
        val measureUser = sessionLocal.getMeasureUser()
        return historyRemote.loadTripsFor3Days(unitId, measureUser, timeFrom - SECONDS_IN_A_DAY, timeTo + SECONDS_IN_A_DAY, sessionLocal.sid)
    }

    private fun getDayInterval(serverTime: ServerTime, offsetFromNow: Int): Pair<Long, Long> {
        val interval = ServerTimeUtils.getEventInterval(offsetFromNow, serverTime)
        // The utility returns an array whose first element is the day's start and whose second is
        // its end, in seconds.
        return Pair(interval[0], interval[1])
    }

    /**
     * Has a side effect: a new unit id is stored and the cache cleared, and the call then reports
     * a miss.
     */
    private fun eventsAreInCache(unitId: Long, offsetFromNow: Int): Boolean {
        if (currentUnitId != unitId) {
            currentUnitId = unitId
            eventsMap.clear()
        } else if (offsetFromNow != 0 && eventsMap.containsKey(offsetFromNow)) {
            return true
        }
        return false
    }

    /**
     * An empty list is left alone. With a null or non-fixed mode, the speedings already in the
     * list are attached to trips. With the fixed mode and a nonzero limit, the separate remote
     * speedings are attached, and the limit and minimum duration must then be non-null because
     * they are unwrapped with !!. The fixed mode with a zero limit attaches nothing.
     */
    private fun tryToAddSpeedingsToTrips(
        eventList: MutableList<Event>,
        tripsAsSpeedings: List<Event>?,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?
    ) {
        if (eventList.isNotEmpty()) {
            if (speedingMode == null || speedingMode != CODE_FIXED_SPEEDING_MODE) {
                putRoadSpeedingsToTrips(eventList)
            } else if (speedLimit != 0) {
                putFixedSpeedingsToTrips(
                    tripsAsSpeedings,
                    eventList,
                    speedLimit!!,
                    speedingMinDuration!!
                )
            }
        }
    }

    private fun addFuelConsumptionIfNeeded(
        unitId: Long,
        fuelConsumptionsByIntervals: List<Pair<Interval, List<Event>>>,
        domainEvents: MutableList<UnitEvent>
    ) {
        // Consumptions are added only if the unit has at least one "fuel level" sensor after
        // conversion to domain sensors.
        val fuelSensors: List<Sensor>? = itemLocal.getUnit(unitId).sensors?.toDomain()?.filter {
            it.type == "fuel level"
        }
        val noFuelSensors = fuelSensors.isNullOrEmpty()
        if (!noFuelSensors) {
            addFuelConsumptions(fuelConsumptionsByIntervals, domainEvents)
        }
    }

    /**
     * Each remote speeding gets the limit. Each trip's children become the speedings inside it
     * that last at least speedingMinDuration seconds, so with 10, a speeding from 100 to 108 is
     * dropped and one from 100 to 110 is kept. A null speeding list leaves trip children null.
     */
    private fun putFixedSpeedingsToTrips(
        tripsAsSpeedings: List<Event>?,
        eventList: List<Event>,
        speedLimit: Int,
        speedingMinDuration: Int
    ) {
        tripsAsSpeedings?.forEach { it.limit = speedLimit }
        eventList.forEach { event ->
            if (event.type == Event.STATE_TRIP) {
                event.childEvents = tripsAsSpeedings?.filter {
                    speedingIsInTrip(event, it) && (it.to?.timeSec!! - it.from?.timeSec!!) >= speedingMinDuration
                }
            }
        }
    }

    /**
     * Each interval is matched to a domain event whose start second equals the interval start; the
     * intervals come from the string built by prepareTripsIntervalsForFuelString. When nothing
     * matches, the list built here is discarded, because assigning to a null trip does nothing.
     */
    private fun addFuelConsumptions(
        fuelConsumptionsByIntervals: List<Pair<Interval, List<Event>>>,
        domainEvents: MutableList<UnitEvent>
    ) {
        fuelConsumptionsByIntervals.forEach { oneDayConsumption ->
            val trip = domainEvents.firstOrNull {
                it.from?.timeSec == oneDayConsumption.first.timeFrom
            }
            val resultingChildEvents =
                if (trip?.childEvents.orEmpty().isNotEmpty()) trip?.childEvents!!.toMutableList() else mutableListOf()
            val consumptionsInDay = oneDayConsumption.second.childEventsToDomain()
            val totalConsumptions = consumptionsInDay.sumOf { it?.totalConsumption ?: 0.0 }
            val measure = sessionLocal.getMeasureUser()
            // The trip distance is divided by 1000 for measures other than 1 and 2, and by 5280
            // for measures 1 and 2.
            val feetOrMetersInMile = if (measure == 1 || measure == 2) FEET_IN_A_MILE else METERS_IN_KM
            val totalTrackInM = (trip?.distance ?: 0) / feetOrMetersInMile.toDouble()
            // Measures 0 and 3 give consumption per 100 distance units: 50000 m with 4 consumed
            // gives 100 / (50 / 4) = 8. Measures 1 and 2 give distance per unit consumed.
            val avg = when (measure) {
                0 -> 100 / (totalTrackInM / totalConsumptions)
                1, 2 -> totalTrackInM / totalConsumptions
                3 -> 100 / (totalTrackInM / totalConsumptions)
                else -> 0.0
            }

            // The predicate ignores the element, so this is the first consumption when the total
            // exceeds 0.5 and null otherwise; a zero total's division result is therefore never
            // stored.
            val avgTrip = consumptionsInDay.firstOrNull {
                totalConsumptions > 0.5
            }
            avgTrip?.consumptionPerDistance = avg
            avgTrip?.userMeasure = measure
            avgTrip?.let { resultingChildEvents.add(it) }
            resultingChildEvents.forEach {
                it?.userMeasure = measure
            }
            if (resultingChildEvents.size > 1) {
                // Sorted only when there are two or more children to order.
                resultingChildEvents.sortWith(HistoryDataRepositorySpecialInlinedSortByClosure())
            }
            trip?.childEvents = resultingChildEvents
        }
    }

    /**
     * Two trips give "100-200|300-400" and no trips give an empty string; a missing time is
     * written as "null" by the string template.
     */
    private fun prepareTripsIntervalsForFuelString(trips: List<UnitEvent>): String {
        var tripIntervals: String = ""
        trips.forEachIndexed { index, uE ->
            tripIntervals += "${uE.from?.timeSec}-${uE.to?.timeSec}"
            if (index != trips.size - 1) {
                tripIntervals += "|"
            }
        }
        return tripIntervals
    }

    /**
     * With no trip crossing the day's start the top border is ourFrom itself; with a trip from
     * 80000 to 90000 crossing ourTo = 86400, the bottom border becomes 90000.
     */
    private fun getTopAndBottomIntervalBorders(
        tripsFor3Days: MutableList<Event>,
        ourFrom: Long,
        ourTo: Long
    ): Pair<Long?, Long?> {
        val topBorderTrip = findTopBorderTrip(tripsFor3Days, ourFrom)
        val bottomBorderTrip = findBottomBorderTrip(tripsFor3Days, ourTo)
        val top = if (topBorderTrip != null) topBorderTrip.from?.timeSec else ourFrom
        val bottom = if (bottomBorderTrip != null) bottomBorderTrip.to?.timeSec else ourTo
        return Pair(top, bottom)
    }

    /**
     * Started means the start lies in [dayFrom, dayTo]; finished means the end lies in [dayFrom +
     * 1, dayTo]. For a day 0..86400, a trip ending at 0 has not finished this day and one starting
     * at 86400 has started this day. Other event types are not touched, and these three types must
     * have both points set.
     */
    private fun markTripsParkingsIgnitionsStartAndFinish(
        eventList: List<Event>,
        dayFrom: Long,
        dayTo: Long
    ) {
        eventList.forEach { event ->
            if (event.type == Event.STATE_TRIP || event.type == Event.STATE_PARKING || event.type == Event.STATE_IGNITION) {
                event.startedThisDay = (event.from?.timeSec!! >= dayFrom && event.from?.timeSec!! <= dayTo)
                event.finishedThisDay = (event.to?.timeSec!! >= dayFrom + 1 && event.to?.timeSec!! <= dayTo)
            }
        }
    }

    private fun addParkingEvents(
        eventList: MutableList<Event>,
        lastPreviousDayTrip: Event?,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ) {
        // The new parkings are appended and the whole list re-sorted, so trips and parkings
        // interleave.
        val list = createParkingEvents(eventList, lastPreviousDayTrip, dayTimeFrom, dayTimeTo)
        eventList.addAll(list)
        if (eventList.size > 1) eventList.sortWith(HistoryDataRepositoryAddParkingEventsInlinedSortByClosure())
    }

    /**
     * Each trip's children become the speedings already in the list that fall inside it; then, for
     * each trip, the list goes through a removal predicate built from that trip.
     */
    private fun putRoadSpeedingsToTrips(eventList: MutableList<Event>) {
        eventList.forEach { event ->
            if (event.type == Event.STATE_TRIP) {
                event.childEvents = eventList.filter { speedingIsInTrip(event, it) }
            }
        }
        eventList.filter {
            it.type == Event.STATE_TRIP
        }.forEach { event ->
            eventList.removeAll(HistoryDataRepositoryPutRoadSpeedingsToTripsInlinedForEachLambda1(event, this, eventList))
        }
    }

    /**
     * A speeding belongs to a trip only if it lies fully inside the trip's millisecond bounds,
     * inclusive at both ends; a null or non-speeding event never does.
     */
    internal fun speedingIsInTrip(trip: Event, speeding: Event?) =
        speeding?.type == Event.STATE_SPEEDING &&
                (speeding.from?.timeMs!! >= trip.from?.timeMs!! &&
                        speeding.to?.timeMs!! <= trip.to?.timeMs!!)

    /**
     * Fetches positions only for unit states 1 and 2, over the state's span converted from
     * milliseconds to seconds. Any exception, including a missing coordinate, yields an empty
     * track.
     */
    private fun getStateTrack(lastState: UnitState?): List<Position> {
        return try {
            if (lastState == null ||
                (lastState.state != 1 && lastState.state != 2)) {
                emptyList()
            } else {
                eventsRemote.getPacketMessages(
                    lastState.id,
                    sessionLocal.sid,
                    lastState.from?.timeMs!! / 1000,
                    lastState.to?.timeMs!! / 1000
                ).map { point ->
                    Position(point.y!!, point.x!!)
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun removeOutOfDayEvents(
        domainEvents: MutableList<UnitEvent>,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ) {
        domainEvents.removeAll(HistoryDataRepositoryRemoveOutOfDayEventsClosure(dayTimeFrom, dayTimeTo))
    }

    /**
     * Child events get coordinates and time too, and each child must be non-null.
     */
    private fun addServerTimeToEvents(
        filteredEvents: List<UnitEvent>,
        serverTime: ServerTime
    ) {
        filteredEvents.forEach { filteredEvent ->
            addTimeToEvent(filteredEvent, serverTime)
            filteredEvent.childEvents?.forEach {
                addTimeToEvent(it!!, serverTime)
            }
        }
    }

    /**
     * Coordinates come from the start point only. The time is taken from the start in
     * milliseconds, else the end, else the session time passed in, and is copied into the domain
     * ServerTime type.
     */
    private fun addTimeToEvent(filteredEvent: UnitEvent, serverTime: ServerTime) {
        filteredEvent.longitude = filteredEvent.from?.longitude
        filteredEvent.latitude = filteredEvent.from?.latitude
        val ms = filteredEvent.from?.timeMs ?: filteredEvent.to?.timeMs
        val time: ServerTime =
            if (ms != null) sessionLocal.getServerTimeWithDstZone(ms) else serverTime
        filteredEvent.serverTime = com.jalberix.wialon.domain.entities.ServerTime(
            time.time,
            time.timeZone
        )
    }

    /**
     * Adds the totals header. Trip time is each trip clipped to the day by its flags: for a day
     * 0..86400, a trip 80000..90000 that started but did not finish counts 6400 s, and one that
     * neither started nor finished counts a full day. When any trip crosses a boundary, distance
     * and track come from the server's trips for the day's interval, plus for today the last event
     * if it is a trip. Otherwise they are summed from the day's trips. With an empty list, the
     * header carries only the day's date.
     */
    private fun addTotalHeader(
        tripsByDayIntervalForTotal: List<Event>?,
        events: MutableList<UnitEvent>,
        ourFrom: Long,
        ourTo: Long,
        offsetFromNow: Int,
        serverTime: ServerTime,
        userMeasure: Int
    ) {
        if (events.isNotEmpty()) {
            var overallEventTrackWithInterruptions = 0L
            var distanceWithMetrics = ""
            var overallDistance = 0.0
            val track: MutableList<Position> = mutableListOf()
            events.forEach {
                if (it.type == Event.STATE_TRIP) {
                    val tripFrom = it.from?.timeSec!!
                    val tripTo = it.to?.timeSec!!
                    // The else branch also covers trips whose flags are both true or missing,
                    // counting their full length.
                    overallEventTrackWithInterruptions += when {
                        it.startedThisDay == true && it.finishedThisDay == false -> ourTo - tripFrom
                        it.startedThisDay == false && it.finishedThisDay == true -> tripTo - ourFrom
                        it.startedThisDay == false && it.finishedThisDay == false -> SECONDS_IN_A_DAY
                        else -> tripTo - tripFrom
                    }
                }
            }
            if (events.any { it.type == Event.STATE_TRIP && (it.startedThisDay == false || it.finishedThisDay == false) }) {
                tripsByDayIntervalForTotal?.toDomainSimply()?.forEach {
                    if (it.type == Event.STATE_TRIP && it.from != null && it.to != null) {
                        overallDistance += it.distance!!
                        if (distanceWithMetrics.isEmpty()) {
                            // The unit label is the second word of the first trip's formatted
                            // distance, so "12.5 km" yields "km".
                            distanceWithMetrics = it.distanceWithMetrics!!.split(" ")[1]
                        }
                        track.addAll(it.track)
                    }
                }
                if (offsetFromNow == 0 && events.last().type == Event.STATE_TRIP) {
                    val lastEvent = events.last()
                    overallDistance += lastEvent.distance!!
                    if (distanceWithMetrics.isEmpty()) {
                        distanceWithMetrics = lastEvent.distanceWithMetrics!!.split(" ")[1]
                    }
                    track.addAll(lastEvent.track)
                }
            } else {
                events.forEach {
                    if (it.type == Event.STATE_TRIP && it.from != null) {
                        overallDistance += it.distance!!
                        if (distanceWithMetrics.isEmpty()) {
                            distanceWithMetrics = it.distanceWithMetrics!!.split(" ")[1]
                        }
                        track.addAll(it.track)
                    }
                }
            }
            val feetOrMetersInMile = if (userMeasure == 1 || userMeasure == 2) FEET_IN_A_MILE else METERS_IN_KM
            val distanceInSelectedUnit = overallDistance / feetOrMetersInMile
            // Values of 10 or more are shown with no decimals and smaller ones with two: 12345 m
            // gives "12", 2345 m gives "2.35".
            val formatDistance: String =
            if (distanceInSelectedUnit >= 10) {
                "%.0f"
            } else {
                "%.2f"
            }
            // Today uses the minute count from getTodayLastsMinutes minus one; a past day uses
            // 1440, which is 24 * 60 minutes.
            val timeFrom = if (offsetFromNow == 0){
                ServerTimeUtils.getTodayLastsMinutes(serverTime) - 1
            } else {
                1440L
            }
            // Free minutes are available minutes minus trip minutes: 1440 - 7200 / 60 = 1320,
            // passed on as 79200000 ms.
            val freeTime =
                timeFrom - (overallEventTrackWithInterruptions / 60)
            val event = Event(
                type = Event.STATE_TOTAL,
                from = Point(0L, null, null),
                to = Point(0L, null, null),
                distanceWithMetrics = String.format(formatDistance, distanceInSelectedUnit) + " " + distanceWithMetrics
            ).toDomain(
                freeTime * 60 * 1000,
                overallEventTrackWithInterruptions * 1000,
                track
            )
            event.currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time
            events.add(event)
        } else {
            val event = Event(
                type = Event.STATE_TOTAL
            ).toDomain()
            event.currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time
            events.add(event)
        }
    }

    /**
     * Creates parkings for gaps between trips that are adjacent in the incoming order, before the
     * list is sorted. Only the first trip of the whole list is checked for a morning parking, so
     * one is built only when that trip began inside the day. It runs from 1 ms before the day's
     * start to 1 ms before the trip. An evening parking runs from the last trip's end to the day's
     * end only when that trip finished inside the day, and is marked noTripsFurther.
     */
    private fun createParkingEvents(
        eventList: MutableList<Event>,
        lastPreviousDayTrip: Event?,
        dayTimeFrom: Long,
        dayTimeTo: Long
    ): List<Event> {
        val parkings = mutableListOf<Event>()
        eventList.forEachIndexed { index, event ->
            if (event.type == Event.STATE_TRIP &&
                eventList.size > index + 1 &&
                eventList[index + 1].type == Event.STATE_TRIP
            ) {
                parkings.add(
                    Event(
                        type = Event.STATE_PARKING,
                        from = event.to,
                        to = eventList[index + 1].from
                    )
                )
            }
        }
        if (eventList.size > 1) eventList.sortWith(HistoryDataRepositoryCreateParkingEventsInlinedSortByClosure())

        val firstTripInList = eventList.firstOrNull { it.type == Event.STATE_TRIP }
        if (firstTripInList?.startedThisDay == true) {
            val dayParking = Event(
                type = Event.STATE_PARKING,
                from = Point(
                    1000 * dayTimeFrom - 1,
                    if (firstTripInList.from?.y == 0.0) lastPreviousDayTrip?.to?.y else firstTripInList.from?.y,
                    if (firstTripInList.from?.x == 0.0) lastPreviousDayTrip?.to?.x else firstTripInList.from?.x
                ),
                to = Point(firstTripInList.from?.timeMs?.minus(1), firstTripInList.from?.y, firstTripInList.from?.x),
                startedThisDay = false
            )
            // Marked when no earlier trip was loaded for the three-day window.
            dayParking.firstAfterNothing = lastPreviousDayTrip == null
            parkings.add(dayParking)
        }
        val lastTripInList = eventList.lastOrNull { it.type == Event.STATE_TRIP }
        if (lastTripInList?.finishedThisDay == true) {
            val dayParking = Event(
                type = Event.STATE_PARKING,
                from = Point(lastTripInList.to?.timeMs, lastTripInList.to?.y, lastTripInList.to?.x),
                to = Point(1000 * dayTimeTo, lastTripInList.to?.y, lastTripInList.to?.x)
            )
            dayParking.noTripsFurther = true
            parkings.add(dayParking)
        }
        return parkings
    }

    /**
     * Only for today and a known unit state. When the list has a parking and the state is not 1 or
     * 2, the final list element is overwritten with a copy of the last parking that runs to the
     * day's end and lasts from its start until now. With states 1 or 2, the last parking is cut at
     * the state's start and a live trip is appended. With no parking, states 1 or 2 append a live
     * trip only. Finally each trip's removal predicate is applied to the list.
     */
    private fun addCurrentTripIfNeeded(
        unitId: Long,
        offsetFromNow: Int,
        domainEvents: MutableList<UnitEvent>,
        events: List<Event>,
        serverTime: ServerTime,
        ourTo: Long?
    ) {
        val unitState = itemLocal.getUnitState(unitId)
        val stateTrack = getStateTrack(unitState)
        val from = unitState?.from
        var currentTripSeconds = 0L
        if (unitState != null && offsetFromNow == 0 && domainEvents.firstOrNull { it.type == Event.STATE_PARKING } != null) {
            val lastParkingIndex = domainEvents.indexOfLast { it.type == Event.STATE_PARKING }
            val lastParking = domainEvents[lastParkingIndex]
            if((unitState.state != 1 && unitState.state != 2)) {
                // Writes into the final position of the list, whatever element sits there, and
                // ourTo must be non-null.
                domainEvents[domainEvents.size -1] = UnitEvent (
                    type = lastParking.type,
                    distanceWithMetrics = lastParking.distanceWithMetrics,
                    avgSpeedWithMetrics = lastParking.avgSpeedWithMetrics,
                    maxSpeedWithMetrics = lastParking.maxSpeedWithMetrics,
                    formattedValue = lastParking.formattedValue,
                    customValue = lastParking.customValue,
                    from = lastParking.from,
                    diffTime = (serverTime.timeInMs - (lastParking.from?.timeMs ?: 0L)) / 1000,
                    to = Point(ourTo!! * 1000).toDomain(),
                    track = lastParking.track
                )
            } else {
                domainEvents[lastParkingIndex] = UnitEvent (
                    type = lastParking.type,
                    from = lastParking.from,
                    to = from!!.toDomain(),
                    diffTime = ((from.timeMs ?: 0L) - (lastParking.from?.timeMs ?: 0L)) / 1000
                )
                val currentTripToDisplay = UnitEvent (
                    type = Event.STATE_TRIP,
                    from = from.toDomain(),
                    to = unitState.to?.toDomain(),
                    diffTime = if (serverTime.timeInMs - (from.timeMs ?: 0L) > 0) {
                        currentTripSeconds = (serverTime.timeInMs - (from.timeMs ?: 0L)) / 1000
                        currentTripSeconds
                    } else {
                        currentTripSeconds
                    },
                    distance = unitState.distance,
                    distanceWithMetrics = unitState.distanceWithMetrics,
                    avgSpeedWithMetrics = unitState.avgSpeedWithMetrics,
                    maxSpeedWithMetrics = addMetricsToSpeed(unitState.maxSpeed, unitState.avgSpeedWithMetrics),
                    startedThisDay = true,
                    track = stateTrack,
                    childEvents = events.filter {
                        it.type == Event.STATE_SPEEDING &&
                                (it.from?.timeMs!! > from.toDomain().timeMs!!)
                    }.childEventsToDomain()
                )
                domainEvents.add(currentTripToDisplay)
            }
        }
        // Checked after the first block, so a trip appended there does not trigger a second live
        // trip here.
        if (unitState != null && offsetFromNow == 0 && domainEvents.firstOrNull { it.type == Event.STATE_PARKING } == null) {
            if (unitState.state == 1 || unitState.state == 2) {
                val currentTripToDisplay = UnitEvent (
                    type = Event.STATE_TRIP,
                    from = from?.toDomain(),
                    to = unitState.to?.toDomain(),
                    diffTime = if (serverTime.timeInMs - (from?.timeMs ?: 0L) > 0) {
                        currentTripSeconds = (serverTime.timeInMs - (from?.timeMs ?: 0L)) / 1000
                        currentTripSeconds
                    } else {
                        currentTripSeconds
                    },
                    distance = unitState.distance,
                    distanceWithMetrics = unitState.distanceWithMetrics,
                    avgSpeedWithMetrics = unitState.avgSpeedWithMetrics,
                    maxSpeedWithMetrics = addMetricsToSpeed(unitState.maxSpeed, unitState.avgSpeedWithMetrics),
                    startedThisDay = true,
                    track = stateTrack,
                    childEvents = events.filter {
                        it.type == Event.STATE_SPEEDING &&
                                (it.from?.timeMs!! > from?.toDomain()?.timeMs!!)
                    }.childEventsToDomain()
                )
                domainEvents.add(currentTripToDisplay)
            }
        }
        domainEvents.filter {
            it.type == Event.STATE_TRIP
        }.forEach { event ->
            domainEvents.removeAll(HistoryDataRepositoryAddCurrentTripIfNeededClosure7x1(event))
        }
    }

    companion object {
        /**
         * 86400 seconds, used both to widen the trip request and to cap durations.
         */
        const val SECONDS_IN_A_DAY = 24 * 60 * 60L

        /**
         * Speeding mode codes passed to the history request; -1 switches speedings off.
         */
        const val CODE_SPEEDINGS_OFF = -1
        const val CODE_FIXED_SPEEDING_MODE = 0
        const val CODE_ROADS_SPEEDING_MODE = 1

        /**
         * Divisors that turn a distance into kilometres or miles, chosen by the user's measure.
         */
        const val METERS_IN_KM = 1000
        const val FEET_IN_A_MILE = 5280
    }
}
