/*
 * Turns OkHttp responses into RemoteResponse values. Each parse function reads the body as a JSON
 * tree and checks parseError first. It then walks a "selector" object or array and hands each
 * section to an extract helper, which decodes the section's entries with Gson into trip, lls,
 * speeding, ignition or fuel models. The results are mapped into Event lists with toData,
 * toSpeedingData or tripsToData. Two further parsers read a "messages" string and a map of command
 * templates, and the extension wrappers at the end expose the extract helpers with a JsonObject
 * receiver.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.repository.history.Interval
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.commands.CommandTemplate
import com.jalberix.wialon.remote.commands.Field
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.mapper.toSpeedingData
import com.jalberix.wialon.remote.mapper.tripsToData
import com.jalberix.wialon.remote.model.FuelSensorSummary
import com.jalberix.wialon.remote.model.Ignition
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Speeding
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/**
 * Returns one flat list holding trips first, then lls, then speedings, each in the order its
 * extract helper yields them. A section that is missing or is not a JSON object adds nothing,
 * while the other sections are still read.
 */
fun parseLoadEventsResponse(response: Response): RemoteResponse<List<Event>> {
    val jsonTree: JsonElement? = response.body?.toJsonTree()
    // Any non-null value from parseError is returned at once, wrapped in a RemoteResponse, before
    // the selector is inspected.
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val events = mutableListOf<Event>()

    jsonTree!!.apply {
        // Leaving apply here skips the whole walk, so a body whose root is not an object, or has
        // no object "selector", gives a successful response with an empty list rather than an
        // error.
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            if (!isJsonObject) return@apply

            with(asJsonObject) {
                if (has("trips")) {
                    with(get("trips")) {
                        // return@with leaves only this section's block, so a non-object "trips"
                        // value still lets "lls" and "speedings" be read.
                        if (!isJsonObject) return@with

                        val tripEvents = extractTripsEvents(asJsonObject)
                        events.addAll(tripEvents.map { it.toData() })
                    }
                }

                if (has("lls")) {
                    with(get("lls")) {
                        if (!isJsonObject) return@with

                        val llsEvents = extractLlsEvents(asJsonObject)
                        events.addAll(llsEvents.map { it.toData() })
                    }
                }

                if (has("speedings")) {
                    with(get("speedings")) {
                        if (!isJsonObject) return@with

                        val speedingEvents = extractSpeedingEvents(asJsonObject)
                        events.addAll(speedingEvents.map { it.toData() })
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Same selector walk as parseLoadEventsResponse, but only the "trips" section is read and every
 * other key under "selector" is ignored.
 */
fun parseLoadTripsFor2Days(response: Response?): RemoteResponse<List<Event>> {
    val jsonTree: JsonElement? = response?.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val events = mutableListOf<Event>()

    jsonTree!!.apply {
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            if (!isJsonObject) return@apply

            with(asJsonObject) {
                if (has("trips")) {
                    with(get("trips")) {
                        if (!isJsonObject) return@with

                        val tripEvents = extractTripsEvents(asJsonObject)
                        events.addAll(tripEvents.map { it.toData() })
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Reads the singular key "ignition" under "selector". Each decoded Ignition carries the sensor id
 * taken from its entry key before it is mapped with toData.
 */
fun parseLoadIgnitionsFor3Days(response: Response?): RemoteResponse<List<Event>> {
    val jsonTree: JsonElement? = response?.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val events = mutableListOf<Event>()

    jsonTree!!.apply {
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            if (!isJsonObject) return@apply

            with(asJsonObject) {
                if (has("ignition")) {
                    with(get("ignition")) {
                        if (!isJsonObject) return@with

                        val ignitionEvents = extractIgnitionEvents(asJsonObject)
                        events.addAll(ignitionEvents.map { it.toData() })
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Decodes the same "trips" section as the trip parsers but maps each Trip with toSpeedingData
 * instead of toData, so identical JSON yields differently built events.
 */
fun parseTripsFasterThanSpeedLimit(response: Response?): RemoteResponse<List<Event>> {
    val jsonTree: JsonElement? = response?.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val events = mutableListOf<Event>()

    jsonTree!!.apply {
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            if (!isJsonObject) return@apply

            with(asJsonObject) {
                if (has("trips")) {
                    with(get("trips")) {
                        if (!isJsonObject) return@with

                        val speedingEvents = extractTripsEvents(asJsonObject)
                        events.addAll(speedingEvents.map { it.toSpeedingData() })
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Here "selector" must be an array of interval entries, and each usable entry yields exactly one
 * pair, even when its fuel list is empty. For example, [{tf:100, tt:200, d:{}}] gives
 * [(Interval(100, 200), [])].
 */
fun parseFuelByIntervals(response: Response?): RemoteResponse<List<Pair<Interval, List<Event>>>> {
    val jsonTree: JsonElement? = response?.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val events = mutableListOf<Pair<Interval, List<Event>>>()

    jsonTree!!.apply {
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            // A "selector" that is an object rather than an array leaves the result empty without
            // raising an error.
            if (!isJsonArray) return@apply

            with(asJsonArray) {
                forEach { jsonElement ->
                    //array of [ {tf: {timeFrom in seconds}, tt: {timeTo in seconds}, d: {data} } ]
                    if (!jsonElement.isJsonObject || !jsonElement.asJsonObject.has("tf") ||
                        !jsonElement.asJsonObject.has("d")) return@forEach

                    // "d" is read as an object. An entry lacking "tf" or "d" was already skipped
                    // above, so that entry contributes no pair at all.
                    with (jsonElement.asJsonObject.get("d").asJsonObject) {
                        //wrap {data} into data object with timeFrom and timeTill parameters
                        val interval = Interval(
                            timeFrom = jsonElement.asJsonObject.get("tf").asLong,
                            timeTo = jsonElement.asJsonObject.get("tt").asLong
                        )

                        //d: {data} may contains key "summary" - summary data object
                        val fuelEvents = mutableListOf<Event>()
                        if (has("summary")) {
                            with (get("summary")) {
                                //summary data object contains sensors object
                                if (!asJsonObject.has("sensors")) return@with
                                // Navigates again from the array element down to d.summary, which
                                // is the same object the enclosing with already refers to.
                                with(jsonElement.asJsonObject.get("d").asJsonObject.get("summary").asJsonObject) {
                                    val fuelEventsObject = get("sensors").asJsonObject
                                    val fuelEvent = extractFuelEvents(fuelEventsObject)
                                    // Each object-valued entry under "sensors" becomes one
                                    // FuelSensorSummary, and the whole list is mapped at once with
                                    // toData.
                                    fuelEvents.addAll(fuelEvent.toData())
                                }
                            }
                        }

                        events.add(interval to fuelEvents)
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Merges trips from every interval entry into one list in array order and drops the interval
 * bounds. Entries lacking "tf" or "d", or with no "trips" key, add nothing.
 */
fun parseTripsByDayInterval(response: Response?): RemoteResponse<List<Event>> {
    val jsonTree: JsonElement? = response?.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    var events: List<Event> = emptyList()

    jsonTree!!.apply {
        if (!isJsonObject || !asJsonObject.has("selector")) return@apply
        with(asJsonObject.get("selector")) {
            if (!isJsonArray) return@apply

            with(asJsonArray) {
                forEach { jsonElement ->
                    //array of [ {tf: {timeFrom in seconds}, tt: {timeTo in seconds}, d: {data} } ]
                    if (!jsonElement.isJsonObject || !jsonElement.asJsonObject.has("tf") ||
                        !jsonElement.asJsonObject.has("d")) return@forEach

                    with (jsonElement.asJsonObject.get("d").asJsonObject) {
                        // Builds a new list on each pass by concatenation. With two entries
                        // holding trips [a] and [b, c], the result is [a, b, c].
                        events = events + if (has("trips")) {
                            with (get("trips")) {
                                extractTripsEvents(asJsonObject).tripsToData()
                            }
                        } else emptyList()
                    }
                }
            }
        }
    }

    return RemoteResponse(events)
}

/**
 * Entry keys are ignored, and only array-valued entries are decoded, each as a List<Trip>, in the
 * object's entry order. For example, {"1":[t1,t2], "2":[t3], "n":5} gives [t1, t2, t3], and the
 * non-array "n" is skipped.
 */
fun extractTripsEvents(
    tripsObject: JsonObject
): List<Trip> {
    val tripEvents = mutableListOf<Trip>()
    tripsObject.apply {
        entrySet().forEach { entry ->
            entry.value.apply {
                if (this != null && isJsonArray) {
                    // A new Gson instance is created for each decoded entry.
                    val events: List<Trip> = Gson().fromJson(
                        entry.value?.asJsonArray,
                        object : TypeToken<List<Trip>>() {}.type
                    )
                    tripEvents.addAll(events)
                }
            }
        }
    }
    return tripEvents
}

/**
 * Same flattening as extractTripsEvents, but into Lls objects: the keys are ignored and non-array
 * values are skipped.
 */
fun extractLlsEvents(
    llsObject: JsonObject
): List<Lls> {
    val llsEvents = mutableListOf<Lls>()
    llsObject.apply {
        entrySet().forEach { entry ->
            entry.value.apply {
                if (this != null && isJsonArray) {
                    val events: List<Lls> = Gson().fromJson(
                        entry.value?.asJsonArray,
                        object : TypeToken<List<Lls>>() {}.type
                    )
                    llsEvents.addAll(events)
                }
            }
        }
    }
    return llsEvents
}

/**
 * Unlike the other extract helpers, each entry value must be a single JSON object and becomes
 * exactly one FuelSensorSummary. Array-valued entries are skipped.
 */
fun extractFuelEvents(
    fuelObject: JsonObject
): List<FuelSensorSummary> {
    val fuelSensorSummaries = mutableListOf<FuelSensorSummary>()
    fuelObject.apply {
        entrySet().forEach { entry ->
            entry.value.apply {
                if (this != null && isJsonObject) {
                    val events: FuelSensorSummary = Gson().fromJson(
                        entry.value?.asJsonObject,
                        object : TypeToken<FuelSensorSummary>() {}.type
                    )
                    fuelSensorSummaries.add(events)
                }
            }
        }
    }
    return fuelSensorSummaries
}

/**
 * Flattens every array-valued entry into Speeding objects and ignores the entry keys.
 */
fun extractSpeedingEvents(
    speedingObject: JsonObject
): List<Speeding> {
    val speedingEvents = mutableListOf<Speeding>()
    speedingObject.apply {
        entrySet().forEach { entry ->
            entry.value.apply {
                if (this != null && isJsonArray) {
                    val events: List<Speeding> = Gson().fromJson(
                        entry.value?.asJsonArray,
                        object : TypeToken<List<Speeding>>() {}.type
                    )
                    speedingEvents.addAll(events)
                }
            }
        }
    }
    return speedingEvents
}

/**
 * Each key must parse as a Long, because its number is written into sensorId on every Ignition
 * decoded from that entry. A non-numeric key makes toLong throw, which ends the whole parse.
 */
fun extractIgnitionEvents(
    ignitionObject: JsonObject
): List<Ignition> {
    val ignitionEvents = mutableListOf<Ignition>()
    ignitionObject.apply {
        entrySet().forEach { entry ->
            entry.value.apply {
                if (this != null && isJsonArray) {
                    val events: List<Ignition> = Gson().fromJson(
                        entry.value?.asJsonArray,
                        object : TypeToken<List<Ignition>>() {}.type
                    )
                    // the entry key is the sensor id
                    events.forEach { it.sensorId = entry.key.toLong() }
                    // For {"7":[i1], "9":[i2, i3]} the result is i1, i2 and i3, with sensorIds 7,
                    // 9 and 9.
                    ignitionEvents.addAll(events)
                }
            }
        }
    }
    return ignitionEvents
}

/**
 * Returns the string form of the root's "messages" value. If the root is not an object or has no
 * "messages" key, the result is a default Error instead.
 */
fun parseMessagesResponse(response: Response): RemoteResponse<String> {
    val jsonTree: JsonElement? = response.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }

    jsonTree!!.apply {
        if (isJsonObject && asJsonObject.has("messages")) {
            with(asJsonObject.get("messages")) {
                // apply and with are inline, so this return exits parseMessagesResponse itself
                // with the success value.
                return RemoteResponse(asString)
            }
        }
    }
    return RemoteResponse(com.jalberix.wialon.remote.model.Error())
}

/**
 * Treats every key of the root object as a command name and its value as that command's
 * description. Every command is added, even one with no "props", and each usable prop becomes a
 * Field.
 */
fun parseAvailableCommands(response: Response): RemoteResponse<List<CommandTemplate>> {
    val jsonTree: JsonElement? = response.body?.toJsonTree()
    parseError(jsonTree)?.let {
        return RemoteResponse(it)
    }
    val result = mutableListOf<CommandTemplate>()
    (jsonTree!! as JsonObject).entrySet().map { entry ->
        val name = entry.key.toString()
        val commandTemplate = CommandTemplate(name)
        // The cast assumes every command value is a JSON object. Any other value throws a
        // ClassCastException out of the parser.
        val jsonObject1 = entry.value as JsonObject
        if (jsonObject1.has("props")) {
            val jsonArray: JsonArray = jsonObject1.get("props") as JsonArray
            // Appends to the template's props. A prop element that is not an object, or that lacks
            // "type", is dropped by mapNotNull.
            commandTemplate.props += jsonArray.mapNotNull { propElement ->
                var jsonObject: JsonObject? = null

                if (propElement.isJsonObject) {
                    jsonObject = propElement as JsonObject
                }
                jsonObject ?: return@mapNotNull null

                with(jsonObject) {
                    if (!has("type")) {
                        return@mapNotNull null
                    }

                    var value: String? = null
                    if (has("value")) {
                        // "value" must be an array and is kept as its raw JSON text. For example,
                        // ["a","b"] is stored as the string ["a","b"] including the brackets and
                        // quotes.
                        value = getAsJsonArray("value").toString()
                    }

                    val label = if (has("label")) get("label").asString else null
                    // Never null at this point, because a prop without "type" was already dropped.
                    val type = if (has("type")) get("type").asString else null
                    val title = if (has("title")) get("title").asString else null
                    val defaultValue = if (has("defaultValue")) get("defaultValue").asString else null
                    val validate = if (has("validate")) get("validate").asString else null
                    // min and max are read as Double, so a min of 5 is stored as 5.0. maxLength is
                    // read as Int.
                    val minValue = if (has("min")) get("min").asDouble else null
                    val maxValue = if (has("max")) get("max").asDouble else null
                    val maxLength = if (has("maxLength")) get("maxLength").asInt else null
                    // "require" may come either as 0/1 or as a boolean
                    val require = if (has("require")) {
                        // A numeric 1 gives true, while 0 or 2 give false. A JSON true has no int
                        // form, so asInt throws NumberFormatException and the boolean value is
                        // used instead. A missing key gives false.
                        try {
                            if (get("require").asInt == 1) true
                            else false
                        } catch (e: NumberFormatException) {
                            get("require").asBoolean
                        }
                    } else false

                    // The arguments are positional, so their order must match Field's parameter
                    // order.
                    return@mapNotNull Field(
                        label,
                        type,
                        title,
                        defaultValue,
                        validate,
                        minValue,
                        maxValue,
                        maxLength,
                        require,
                        value
                    )
                }
            }
        }
        // Templates keep the root object's key order.
        result.add(commandTemplate)
    }

    return RemoteResponse(result)
}

/**
 * On the JVM, an extension on JsonObject has the same signature as the top-level function that
 * takes a JsonObject. Each wrapper therefore needs its own JvmName.
 */
@JvmName("extractTripsEventsOf") fun JsonObject.extractTripsEvents() = extractTripsEvents(this)

@JvmName("extractLlsEventsOf") fun JsonObject.extractLlsEvents() = extractLlsEvents(this)

/**
 * Returns one summary per object-valued entry, matching extractFuelEvents, rather than a flattened
 * list from arrays.
 */
@JvmName("extractFuelEventsOf") fun JsonObject.extractFuelEvents() = extractFuelEvents(this)

@JvmName("extractSpeedingEventsOf") fun JsonObject.extractSpeedingEvents() = extractSpeedingEvents(this)

/**
 * Passes the receiver to extractIgnitionEvents, so its keys must still be numeric sensor ids.
 */
@JvmName("extractIgnitionEventsOf") fun JsonObject.extractIgnitionEvents() = extractIgnitionEvents(this)
