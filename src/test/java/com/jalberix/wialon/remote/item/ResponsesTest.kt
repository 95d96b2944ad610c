/*
 * Tests the Response parsers for Wialon item calls. Each one is fed a JSON body through
 * jsonResponse and checked for its fields, grouping and order. An error body must reach every
 * parser as the same error code and message.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.jsonResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponsesTest {

    /**
     * Wialon's error shape: the code under error and the text under reason, which becomes message.
     */
    private val error = """{"error": 4, "reason": "bad params"}"""

    @Test
    fun everyParserGivesWialonsErrorAnswer() {
        // Some parsers are extensions on Response and others take it as an argument; geofences
        // also need a resource id and item search a base URL.
        val errors = listOf(
            jsonResponse(error).parseHwResponse().error,
            jsonResponse(error).parseLoadItemsResponse("").error,
            jsonResponse(error).parseAvlEventsResponse().error,
            jsonResponse(error).parseUnitStateResponse().error,
            jsonResponse(error).parseEventsResponse().error,
            parseGeoFenceResponse(1, jsonResponse(error)).error,
            jsonResponse(error).parseReportTemplatesResponse().error,
            jsonResponse(error).parseReportTemplateDetailsResponse().error,
            jsonResponse(error).parseReportsSettingsResponse().error,
            parseGetAddressResponse(jsonResponse(error)).error
        )
        errors.forEach {
            assertEquals(4, it!!.code)
            assertEquals("bad params", it.message)
        }
    }

    @Test
    fun hardwareTypeName() {
        val response = jsonResponse("""[{"id": 7, "name": "Teltonika FMB920", "hw_category": "auto"}]""")
        assertEquals("Teltonika FMB920", response.parseHwResponse().result)
        // An empty array gives an empty name, not null.
        assertEquals("", jsonResponse("[]").parseHwResponse().result)
    }

    @Test
    fun searchItemsGivesUnitsWithPositionAndSensors() {
        val items = jsonResponse(
            """{"searchSpec": {}, "totalItemsCount": 1, "items": [{"id": 10, "nm": "Truck", "cls": 2, "uri": "/icon.png",
              |"pos": {"t": 1700000000, "y": 53.9, "x": 27.56, "z": 220, "s": 64, "c": 90, "sc": 9, "f": 3},
              |"sens": {"1": {"id": 1, "n": "Ignition", "t": "engine operation", "d": "", "m": "On/Off", "p": "in1", "f": 0, "c": ""}}}]}""".trimMargin()
        ).parseLoadItemsResponse("http://host").result!!
        val unit = items.single()
        assertEquals(10L, unit.id)
        // A relative icon uri is joined to the base URL passed to the parser.
        assertEquals("http://host/icon.png", unit.iconUrl)
        val pos = unit.position!!
        // Unlike MessagesParser, item positions keep the time in seconds.
        assertEquals(1700000000L, pos.time)
        assertEquals(53.9, pos.latitude, 0.0)
        assertEquals(27.56, pos.longitude, 0.0)
        assertEquals(64, pos.speed)
        assertEquals(9, pos.satellitesCount)
        assertEquals(3L, pos.flag)
        // Sensors are keyed by id as a Long, taken from the JSON key "1".
        val sensor = unit.sensors!![1L]!!
        assertEquals("Ignition", sensor.name)
        assertEquals("in1", sensor.parameter)
    }

    @Test
    fun avlEvents() {
        val result = jsonResponse("""{"tm": 1700000100, "events": [{"i": 10, "t": "m", "d": {"pos": {"y": 1.0, "x": 2.0}}}, {"i": 11, "t": "d", "d": null}]}""")
            .parseAvlEventsResponse().result!!
        assertEquals(1700000100L, result.serverTime)
        // Events keep the server's order along with their item id and type letter; a null d is
        // accepted.
        assertEquals(listOf(10L to "m", 11L to "d"), result.events.map { it.itemId to it.type })
        // d is kept as a raw JsonElement for later parsing by type.
        assertTrue(result.events[0].data!!.isJsonObject)
    }

    @Test
    fun unitStatesByUnit() {
        // States come keyed by unit id, and each unit's array mixes a trips entry with an ignition
        // entry.
        val states = jsonResponse(
            """{"10": [{"trips": {"from": {"t": 1, "y": 1.0, "x": 2.0}, "to": {"t": 2, "y": 1.5, "x": 2.5}, "state": 1, "max_speed": 80,
              |"curr_speed": 40, "avg_speed": 50, "distance": 1200, "odometer": 5000, "course": 90, "altitude": 100}},
              |{"ignition": {"3": {"value": 1}}}]}""".trimMargin()
        ).parseUnitStateResponse().result!!.unitsStates
        val state = states.getValue(10L)
        assertEquals(1, state.trip!!.state)
        assertEquals(1200, state.trip!!.distance)
        // An ignition sensor whose value is 1 gives true.
        assertEquals(true, state.ignition)
    }

    @Test
    fun unitEventsBySensor() {
        val events = jsonResponse("""{"sensors": {"5": [{"value": 12.5}]}, "ignition": {"3": {"state": 1, "value": "1"}}}""")
            .parseEventsResponse().result!!
        // Sensor groups are flattened in JSON order: group name, sensor id and value as text, so
        // 12.5 becomes "12.5".
        assertEquals(listOf(Triple("sensors", "5", "12.5"), Triple("ignition", "3", "1")), events.map { Triple(it.name, it.id, it.value) })
    }

    @Test
    fun geofencesOfTheResourceAskedFor() {
        val zone = """{"id": 2, "n": "Depot", "d": "gate", "t": 3, "icon": "", "b": {"min_x": 1, "min_y": 2, "max_x": 3, "max_y": 4, "cen_x": 2, "cen_y": 3}}"""
        // Only zones of the item whose id matches the requested resource, 7, are kept, and each
        // one is tagged with that id.
        val fences = parseGeoFenceResponse(
            7, jsonResponse("""{"items": [{"id": 6, "zl": {"1": $zone}}, {"id": 7, "zl": {"2": $zone}}]}""")
        ).result!!
        assertEquals(listOf(Triple(2L, 7L, "Depot")), fences.map { Triple(it.id, it.resourceId, it.name) })
        assertEquals(3.0, fences[0].bound!!.centerY!!, 0.0)
        // A null zone gives null rather than an exception.
        assertNull(null.parseGeoFence(7))
    }

    @Test
    fun reportTemplatesOfEveryResource() {
        // Item 9 has no rep object and adds nothing; each template takes its resourceId from the
        // item it sits in.
        val templates = jsonResponse(
            """{"items": [{"id": 7, "rep": {"1": {"id": 1, "n": "Trips", "ct": "avl_unit", "c": 2}}},
              |{"id": 8, "rep": {"4": {"id": 4, "n": "Groups", "ct": "avl_unit_group", "c": 1}}}, {"id": 9}]}""".trimMargin()
        ).parseReportTemplatesResponse().result!!
        assertEquals(listOf(Triple(1L, 7L, "avl_unit"), Triple(4L, 8L, "avl_unit_group")), templates.map { Triple(it.id, it.resourceId, it.templateType) })
    }

    @Test
    fun reportTemplateDetailsAndSettings() {
        val details = jsonResponse("""[{"id": 1, "n": "Trips", "ct": "avl_unit", "p": "{\"bind\":{\"avl_unit\":[10]}}"}]""")
            .parseReportTemplateDetailsResponse().result!!.single()
        assertEquals("Trips", details.name)
        assertEquals("{\"bind\":{\"avl_unit\":[10]}}", details.params)

        val settings = jsonResponse(
            """{"speedLimit": 90, "maxMessagesInterval": 1800, "dailyEngineHoursRate": 8, "urbanMaxSpeed": 60,
              |"mileageCoefficient": 1.0, "speedingTolerance": 10, "speedingMinDuration": 30, "speedingMode": 1}""".trimMargin()
        ).parseReportsSettingsResponse().result!!
        assertEquals(listOf(1, 90, 30), listOf(settings.speedingMode, settings.speedLimit, settings.speedingMinDuration))
    }

    @Test
    fun addressesInTheOrderAsked() {
        // Addresses keep the order asked for, and an empty answer stays an empty string in its
        // place.
        assertEquals(
            listOf("Minsk, Lenina 1", ""),
            parseGetAddressResponse(jsonResponse("""["Minsk, Lenina 1", ""]""")).result
        )
    }
}
