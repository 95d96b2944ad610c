/*
 * Builds JSON parameter objects for the events/load API and sends them either as single event
 * requests or as one combined batch, returning the parsed events. Trips and ignitions go through
 * EventsApi one request at a time. loadHistory instead adds up to four keyed requests to a
 * BatchBuilder, each paired with its own parser, sends them in one BatchApi call, and reads each
 * result back by the same companion key. Every parameter object starts from addMainJsonProperties
 * and then gets a detectors array and a selector.
 */
package com.jalberix.wialon.remote.history

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.HistoryData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.repository.history.HistoryDataRepository
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.history.Interval
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.Batch
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.parser.history.FuelByIntervalsParser
import com.jalberix.wialon.remote.parser.history.LLSAndSpeedingAndIgnitionsEventsParser
import com.jalberix.wialon.remote.parser.history.TripsByDayIntervalParser
import com.jalberix.wialon.remote.parser.history.TripsFasterThanSpeedLimitParser
import java.util.Locale

/**
 * The three constructor dependencies are the only state, so each call builds fresh request objects
 * and calls do not affect one another.
 */
class HistoryService constructor(
        private val batchApi: BatchApi,
        private val eventsApi: EventsApi,
        private val urlHelper: UrlHelper
) : BaseService(), HistoryRemote {

    /**
     * The response passes through checkError before being copied into a mutable list. The request
     * holds one trips detector and a selector over the same range as the top-level fields.
     */
    override fun loadTripsFor3Days(
            unitId: Long,
            userMeasure: Int,
            from: Long,
            to: Long,
            sid: String
    ): MutableList<Event> {
        val params = prepareParamsForTrips(unitId, userMeasure, from, to)

        // The parameter object is sent as a string, which is Gson's compact JSON form from
        // toString, together with the session id.
        return eventsApi.loadTripsFor2Days(urlHelper.getApiUrl(), params.toString(), sid)
                                .checkError<List<Event>>().toMutableList()
    }

    /**
     * Follows the same flow as loadTripsFor3Days, but builds the ignition parameters and calls the
     * ignitions endpoint.
     */
    override fun loadIgnitions(
            unitId: Long,
            userMeasure: Int,
            from: Long,
            to: Long,
            sid: String
    ): MutableList<Event> {
        val params = prepareParamsForIgnitions(unitId, userMeasure, from, to)

        return eventsApi.loadIgnitionsFor3Days(urlHelper.getApiUrl(), params.toString(), sid)
                                .checkError<List<Event>>().toMutableList()
    }

    /**
     * Ignition-only parameters: one ignition detector and a selector limited to type ignition. The
     * selector's time range is copied from from/to, and it has a fixed detalization value.
     */
    private fun prepareParamsForIgnitions(
            unitId: Long,
            userMeasure: Int,
            from: Long,
            to: Long
    ): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from, to, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "ignition")
        detector.addProperty("filter1", 0)
        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("type", "ignition")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 35)

        jsonObject.add("detectors", detectors)
        jsonObject.add("selector", selector)

        return jsonObject
    }

    /**
     * The combined request is always added. The fixed-speeding request is added only in fixed
     * mode, the fuel request only when sensors are given, and the day-interval trips request only
     * when dayIntervalForTotal is set. Each nullable time used by an added request must be
     * non-null, because every such use goes through !!.
     */
    override fun loadHistory(
            unitId: Long,
            topFrom: Long?,
            dayFrom: Long?,
            bottomTo: Long?,
            userMeasure: Int,
            dayIntervalForTotal: String?,
            speedingType: Int,
            speedLimit: Double?,
            fuelSensors: List<SensorData>?,
            fuelIntervals: String?,
            sid: String
    ): HistoryData {


        val batchBuilder = BatchBuilder()

        // The speedings detector is included only when speedingType equals
        // CODE_ROADS_SPEEDING_MODE. Otherwise this request carries just the lls and ignition
        // detectors.
        addLLSAndSpeedingsAndIgnitionRequest(
                batchBuilder,
                unitId,
                userMeasure,
                topFrom,
                bottomTo,
                speedingType == HistoryDataRepository.CODE_ROADS_SPEEDING_MODE
        )

        // In fixed mode speedLimit must be non-null, or !! throws NullPointerException before any
        // network call is made.
        if (speedingType == HistoryDataRepository.CODE_FIXED_SPEEDING_MODE) {
            addTripsFasterThanSpeedLimitRequest(
                    batchBuilder,
                    unitId,
                    userMeasure,
                    topFrom,
                    bottomTo,
                    speedLimit!!
            )
        }


        // Only the sensor ids reach the request. topFrom must be non-null here, and bottomTo is
        // checked inside addFuelByIntervalsRequest.
        if (fuelSensors != null && fuelSensors.isNotEmpty()) {
            val sensorsIds = fuelSensors.map(SensorData::sensorId)
            addFuelByIntervalsRequest(batchBuilder, unitId, fuelIntervals, sensorsIds, userMeasure, topFrom!!, bottomTo)
        }



        // The window starts one day earlier than dayFrom and ends at bottomTo; for dayFrom = D,
        // timeFrom = D − HistoryDataRepository.SECONDS_IN_A_DAY. dayFrom must be non-null whenever
        // dayIntervalForTotal is set.
        if (dayIntervalForTotal != null) {
            addTripsByDayIntervalRequest(
                    batchBuilder,
                    unitId,
                    dayIntervalForTotal,
                    userMeasure,
                    dayFrom!! - HistoryDataRepository.SECONDS_IN_A_DAY,
                    bottomTo
            )
        }


        // All added requests go out in one call. The outer checkError applies to the batch as a
        // whole, and each sub-response is checked again below.
        val model = batchApi
                .batch(urlHelper.getApiUrl(), batchBuilder, sid)
                .checkError<Batch>()
        // Each field is read back by the key used when its request was added. A request that was
        // not added gives null through ?., and so does a result that is not a List through as?.
        // as? checks only for List, not the element type, so each parser must return the element
        // type cast here.
        return HistoryData(
                model
                        .getResponseByKey(KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS)
                        ?.checkError<Any>() as? List<Event>,
                model
                        .getResponseByKey(KEY_FIXED_SPEEDINGS)
                        ?.checkError<Any>() as? List<Event>,
                model
                        .getResponseByKey(KEY_FUEL_BY_INTERVAL)
                        ?.checkError<Any>() as? List<Pair<Interval, List<Event>>>,
                model
                        .getResponseByKey(KEY_TRIPS_BY_DAY_INTERVAL)
                        ?.checkError<Any>() as? List<Event>
        )

    }

    /**
     * Registers the combined events request under KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS with its
     * parser, then returns the same builder it was given.
     */
    private fun addLLSAndSpeedingsAndIgnitionRequest(
            batchBuilder: BatchBuilder,
            unitId: Long,
            userMeasure: Int,
            timeFrom: Long?,
            timeTo: Long?,
            loadSpeedings: Boolean
    ): BatchBuilder {
        batchBuilder.add(
                "/events/load",
                KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS,
                prepareParamsLLSAndSpeedingsAndIgnitions(unitId, userMeasure, timeFrom, timeTo, loadSpeedings),
                LLSAndSpeedingAndIgnitionsEventsParser()
        )
        return batchBuilder
    }

    /**
     * Both time bounds must be non-null when this runs; the request is keyed by
     * KEY_FUEL_BY_INTERVAL.
     */
    private fun addFuelByIntervalsRequest(
            batchBuilder: BatchBuilder,
            unitId: Long,
            fuelIntervals: String?,
            sensorsIds: List<Long>,
            userMeasure: Int,
            topFrom: Long?,
            bottomTo: Long?
    ): BatchBuilder {
        batchBuilder.add(
                "/events/load",
                KEY_FUEL_BY_INTERVAL,
                prepareParamsForFuelByIntervals(fuelIntervals, sensorsIds, unitId, userMeasure, topFrom!!, bottomTo!!),
                FuelByIntervalsParser()
        )
        return batchBuilder
    }

    /**
     * intervalsString and both time bounds must be non-null here.
     */
    private fun addTripsByDayIntervalRequest(
            batchBuilder: BatchBuilder,
            unitId: Long,
            intervalsString: String?,
            userMeasure: Int,
            topFrom: Long?,
            bottomTo: Long?
    ): BatchBuilder {
        batchBuilder.add(
                "/events/load",
                KEY_TRIPS_BY_DAY_INTERVAL,
                prepareParamsForTripsByDayInterval(intervalsString!!, unitId, userMeasure, topFrom!!, bottomTo!!),
                TripsByDayIntervalParser()
        )
        return batchBuilder
    }

    /**
     * The null checks on the time bounds happen later, in
     * prepareParamsForTripsFasterThanSpeedLimit.
     */
    private fun addTripsFasterThanSpeedLimitRequest(
            batchBuilder: BatchBuilder,
            unitId: Long,
            userMeasure: Int,
            topFrom: Long?,
            bottomTo: Long?,
            speedLimit: Double
    ): BatchBuilder {
        batchBuilder.add(
                "/events/load",
                KEY_FIXED_SPEEDINGS,
                prepareParamsForTripsFasterThanSpeedLimit(unitId, userMeasure, topFrom, bottomTo, speedLimit),
                TripsFasterThanSpeedLimitParser()
        )
        return batchBuilder
    }


    /**
     * Detectors are added in this order: lls, then speedings when requested, then ignition. The
     * selector covers all event types over the same range as the top level.
     */
    private fun prepareParamsLLSAndSpeedingsAndIgnitions(
            unitId: Long,
            userMeasure: Int,
            from: Long?,
            to: Long?,
            loadSpeedings: Boolean
    ): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from!!, to!!, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "lls")
        detector.addProperty("filter1", 0)
        var detectors = JsonArray()
        detectors.add(detector)

        // When loadSpeedings is false, the array holds two detectors instead of three.
        if (loadSpeedings) {
            val detector2 = JsonObject()
            detector2.addProperty("type", "speedings")
            detector2.addProperty("filter1", 0)
            detectors.add(detector2)
        }

        val detector3 = JsonObject()
        detector3.addProperty("type", "ignition")
        detector3.addProperty("filter1", 0)
        detectors.add(detector3)

        val selector = JsonObject()
        selector.addProperty("type", "*")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 239)

        jsonObject.add("detectors", detectors)
        jsonObject.add("selector", selector)

        return jsonObject
    }


    /**
     * The selector carries the caller's interval string as expr instead of a type field.
     */
    private fun prepareParamsForTripsByDayInterval(
            intervalsString: String,
            unitId: Long,
            userMeasure: Int,
            from: Long,
            to: Long
    ): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from, to, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)
        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("expr", intervalsString)
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 111)

        jsonObject.add("detectors", detectors)
        jsonObject.add("selector", selector)


        return jsonObject
    }


    /**
     * Builds one lls detector per sensor id, then copies them into a JsonArray. A null or empty
     * list leaves the detectors array empty.
     */
    private fun prepareParamsForFuelByIntervals(
            intervalsString: String?,
            sensorsIds: List<Long>?,
            unitId: Long,
            userMeasure: Int,
            from: Long,
            to: Long
    ): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from, to, userMeasure)

        val detectors = ArrayList<JsonObject>()


        // one "lls" detector per fuel sensor
        if (sensorsIds != null) {
            for (sensorId in sensorsIds) {

                if (sensorsIds.isNotEmpty()) {
                    val detector = JsonObject()
                    detector.addProperty("type", "lls")
                    detector.addProperty("filter1", 0)
                    detectors.add(detector)
                }
            }
        }

        val detectorsArray = JsonArray()
        for (detector in detectors) {
            detectorsArray.add(detector)
        }

        val selector = JsonObject()
        // Gson's addProperty stores a null intervalsString as JSON null rather than omitting the
        // field.
        selector.addProperty("expr", intervalsString)
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 193)

        jsonObject.add("detectors", detectorsArray)
        jsonObject.add("selector", selector)

        return jsonObject
    }


    /**
     * Trips parameters for loadTripsFor3Days: one trips detector and a selector over all event
     * types.
     */
    private fun prepareParamsForTrips(unitId: Long, userMeasure: Int, from: Long, to: Long): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from, to, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)
        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("type", "*")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 47)

        jsonObject.add("detectors", detectors)
        jsonObject.add("selector", selector)

        return jsonObject
    }

    private fun prepareParamsForTripsFasterThanSpeedLimit(
            unitId: Long,
            userMeasure: Int,
            from: Long?,
            to: Long?,
            speedLimit: Double
    ): JsonObject {
        val jsonObject = addMainJsonProperties(unitId, from!!, to!!, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)
        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        // The speed limit is embedded in the expression. For example, speedLimit = 60.0 gives
        // trips{s>60.0}, since Kotlin prints a whole-valued Double with .0.
        selector.addProperty("expr", "trips{s>$speedLimit}")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 139)

        jsonObject.add("detectors", detectors)
        jsonObject.add("selector", selector)

        return jsonObject
    }

    /**
     * Common base for every request: item id, interval type 1, the top-level time range, the
     * user's measure and the language. Callers add detectors and selector to the returned object.
     */
    private fun addMainJsonProperties(unitId: Long, from: Long, to: Long, userMeasure: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", unitId)
        jsonObject.addProperty("ivalType", 1)
        jsonObject.addProperty("timeFrom", from)
        jsonObject.addProperty("timeTo", to)
        jsonObject.addProperty("measure", userMeasure)

        // The language is read from the JVM default locale on each call, for example "en" for an
        // English locale. A later locale change therefore affects later requests.
        val locale = Locale.getDefault()
        jsonObject.addProperty("lang", locale.language)
        return jsonObject
    }

    /**
     * These keys pair each batch request with its response in loadHistory. They must stay
     * distinct, or getResponseByKey would return another request's result.
     */
    companion object {

        const val KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS = "key_lls_and_speedings_and_ignitions"
        const val KEY_FIXED_SPEEDINGS = "key_fixed_speedings"
        const val KEY_FUEL_BY_INTERVAL = "key_fuel_by_interval"
        const val KEY_TRIPS_BY_DAY_INTERVAL = "key_trips_by_day_interval"
    }

}
