/*
 * Builds a Property from a user's property JSON, and builds one holding user notifications from a
 * two-slot message array. Several property values arrive as JSON text inside a string. The private
 * helpers decode that text a second time with Gson. If decoding throws, each helper returns a
 * fixed default. parseProperty passes each key through check, checkInt or checkIntBool, using a
 * lambda to convert the value.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.remote.model.Property

/**
 * The element's string holds an object that maps ids to id lists. Key 0 is dropped, so
 * "{\"0\":[5],\"7\":[1,2]}" gives {7:[1,2]}. If no key remains, or parsing throws, the result is
 * {0:[0]}.
 */
private fun parseGroupIds(gson: Gson, je: JsonElement): Map<Long, List<Long>> {
    return try {
        val groupIdListMap = gson.fromJson<Map<Long, List<Long>>>(je.asString, object : TypeToken<Map<Long, List<Long>>>() {}.type)
        val groupIds = groupIdListMap.filterKeys { it != 0L }

        if (groupIds.isEmpty()) {
            mapOf(0L to listOf(0L))
        } else {
            groupIds
        }
    } catch (e: Exception) {
        mapOf(0L to listOf(0L))
    }
}

/**
 * The element's string must be a JSON array of numbers. Any exception yields [0] rather than an
 * empty list.
 */
private fun parseMonitoringIds(gson: Gson, je: JsonElement): List<Long> {
    return try {
        gson.fromJson<List<Long>>(je.asString, object : TypeToken<List<Long>>() {}.type)
    } catch (e: Exception) {
        listOf(0L)
    }
}

/**
 * Only the "add" list of the decoded object is kept. Other keys are ignored, and a missing key or
 * a failed parse gives an empty list.
 */
private fun parseMonitoringUnitsCreatedIds(gson: Gson, je: JsonElement): List<Long> {
    return try {
        val groupIdListMap = gson.fromJson<Map<String, List<Long>>>(je.asString, object : TypeToken<Map<String, List<Long>>>() {}.type)
        if (groupIdListMap.containsKey("add")) {
            groupIdListMap["add"] ?: emptyList()
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        emptyList()
    }
}

fun parseProperty(gson: Gson, jo: JsonObject): Property =
    Property().apply {
        gprsDuration = check(jo, "mu_gprs_durr") { it.asLong }
        mapLayer = checkInt(jo, "m_ml")
        ringtoneId = checkInt(jo, "m_rt")
        timeZone = checkInt(jo, "tz")
        showDirection = checkInt(jo, "muf")
        imageRotation = checkIntBool(jo, "img_rot")
        monitoringMode = checkIntBool(jo, "m_mm")
        trafficLayer = checkIntBool(jo, "m_mt")
        unitIcons = checkIntBool(jo, "m_ui")
        unitNames = checkIntBool(jo, "m_un")
        groupUnits = checkIntBool(jo, "m_gu")
        geofences = checkIntBool(jo, "m_ge")
        geofenceInsteadAddress = checkIntBool(jo, "m_gia")

        // distinct keeps the first occurrence in order, so [3,1,3] becomes [3,1].
        mobileMonitoringUnitIds = check(jo, "m_monu") {
            parseMonitoringIds(gson, it).distinct()
        }
        hostingMonitoringUnitIds = check(jo, "monu") {
            parseMonitoringIds(gson, it).distinct()
        }
        hostingMonitoringUnitsCreatedIds = check(jo, "mon_units_update") {
            parseMonitoringUnitsCreatedIds(gson, it)
        }
        mobileMonitoringUnitsCreatedIds = check(jo, "mon_units_update_m") {
            parseMonitoringUnitsCreatedIds(gson, it)
        }
        mobileMonitoringGroupIds = check(jo, "m_mongr") {
            parseGroupIds(gson, it)
        }
        hostingMonitoringGroupIds = check(jo, "mongr") {
            parseGroupIds(gson, it)
        }
        email = check(jo, "email") { it.asString }
        addressFormat = check(jo, "us_addr_fmt") { it.asString }

        mapZonesOld = check(jo, "zlst") { it.asString }
        mapZones = check(jo, "znsvlist") { it.asString }
        znsn = check(jo, "znsn") { it.asString }
        zlg = check(jo, "zlg") { it.asString }

        moveDuration = check(jo, "mu_move_durr") { it.asLong }
    }

/**
 * Slot 0 holds the message count. Slot 1 holds either a notification object or JSON null.
 */
fun parseMessagesProperty(ja: JsonArray): Property =
    Property().apply {

        val countMessages = ja[0]?.asInt
        val listOfUserNotifications = mutableListOf<UserNotificationModel>()

        // Slot 1 is read only when it is an object carrying "id". An object without "id" leaves
        // the list empty.
        if (ja[1] != null && ja[1].isJsonObject && ja[1].asJsonObject.has("id")) {
            val jsonObject = ja[1].asJsonObject

            // "d" is itself JSON text, so it is parsed again to read "body". A missing body falls
            // back to a single space.
            val data = jsonObject.get("d").asString
            val title = jsonObject.get("h").asString
            val time = jsonObject.get("t").asLong
            val id = jsonObject.get("id").asInt

            val json = JsonParser()
            val dataJson = json.parse(data).asJsonObject
            val body = if (dataJson.has("body")) {
                dataJson.get("body").asString
            } else {
                " "
            }

            listOfUserNotifications.add(UserNotificationModel(countMessages, time, MessageContents(body), title, "", false))
        }

        // A JSON null in slot 1 adds a placeholder with time 0 and no contents. The count still
        // carries over.
        if (ja[1].isJsonNull || ja[1] == null) {
            listOfUserNotifications.add(UserNotificationModel(countMessages, 0L, null, "", "", false))
        }
        userNotifications = listOfUserNotifications
    }
