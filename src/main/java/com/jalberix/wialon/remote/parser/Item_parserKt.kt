/*
 * Builds an Item from a JSON object by reading each short key through jo.check and converting its
 * element, passing nested sections to the helpers below. Sensors, mobile apps, unit ids and
 * commands go straight to Gson through TypeTokens. Parameters and custom fields are walked entry
 * by entry, so a malformed entry is printed and dropped without stopping the parse. The functions
 * keep no state and use the caller's Gson instance.
 */
@file:JvmName("Item_parserKt")

package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MessageModel
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Sensor
import kotlin.Pair

// A given unitId takes precedence over the "id" field of the JSON.
fun parseItem(gson: Gson, jo: JsonObject, hostUrl: String = "", unitId: Long? = null): Item {
    return Item().apply {
        id = unitId ?: jo.check("id") { it.asLong }
        resourceId = jo.check("bact") { it.asLong }
        cls = jo.check("cls") { it.asInt }
        uid = jo.check("uid") { it.asString }
        name = jo.check("nm") { it.asString }
        hardware = jo.check("hw") { it.asLong }
        firstPhoneNumber = jo.check("ph") { it.asString }
        secondPhoneNumber = jo.check("ph2") { it.asString }
        // The icon path is joined to hostUrl exactly as given, with no separator added: hostUrl
        // "host" and uri "/i.png" give "host/i.png".
        iconUrl = jo.check("uri") { "$hostUrl${it.asString}" }
        changeIconCounter = jo.check("ugi") { it.asInt }
        userAccessLevel = jo.check("uacl") { it.asLong }
        measureSystem = jo.check("mu") { it.asInt }
        position = jo.check("pos") { gson.fromJson(it, Position::class.java) }
        property = jo.check("prp") { parseProperty(gson, it.asJsonObject) }
        unitIds = jo.check("u") { parseGroupItemUnitIds(gson, it) }
        mileageCounter = jo.check("cnm") { it.asLong }
        engineHoursCounter = jo.check("cneh") { it.asLong }
        gprsCounter = jo.check("cnkb") { it.asLong }
        sensors = jo.check("sens") { parseSensors(gson, it.asJsonObject) }
        customFields = jo.check("flds") { parseCustomProperty(gson, it.asJsonObject) }
        adminFields = jo.check("aflds") { parseCustomProperty(gson, it.asJsonObject) }
        parameters = jo.check("prms") { parseParameters(gson, it.asJsonObject) }
        commands = jo.check("cmds") { parseCommands(gson, it) }
        mobileAppsModels = jo.check("mapps") { parseMobileApps(gson, it.asJsonObject) }
        netConn = jo.check("netconn") { it.asInt }
        lastMessage = jo.check("lmsg") { gson.fromJson(it, MessageModel::class.java) }
    }
}

/**
 * Keeps only object entries that have both "v" and "at", using the outer key as the parameter
 * name.
 */
fun parseParameters(gson: Gson, jo: JsonObject): List<ParameterData> {
    val type = object : TypeToken<Map<String, JsonElement>>() {}.type
    val map: Map<String, JsonElement> = gson.fromJson(jo, type)
    val parameters = mutableListOf<ParameterData>()
    map.forEach { entry ->
        try {
            val value = entry.value
            if (value.isJsonObject && value.asJsonObject.has("v") && value.asJsonObject.has("at")) {
                // v is stored as the element's JSON text, so {"v":"on","at":7} gives "on" wrapped
                // in quote marks, while {"v":12,"at":7} gives 12.
                val v = value.asJsonObject.get("v").toString()
                // A non-numeric "at" throws here and is only printed, so that parameter is left
                // out of the result.
                val at = value.asJsonObject.get("at").asLong
                val param = ParameterData(entry.key, v, at)
                parameters.add(param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return parameters
}

/**
 * Results are keyed by each entry's inner "id", not its outer key, so when two entries share an id
 * only the later one remains. An entry whose n or v can't be read as a string is dropped by the
 * catch.
 */
fun parseCustomProperty(gson: Gson, jo: JsonObject): Map<Long, Pair<String, String>> {
    val type = object : TypeToken<Map<String, JsonObject>>() {}.type
    val map: Map<String, JsonObject> = gson.fromJson(jo, type)
    val properties = mutableMapOf<Long, Pair<String, String>>()
    map.forEach { entry ->
        try {
            val value = entry.value
            if (value.isJsonObject && value.asJsonObject.has("n") && value.asJsonObject.has("v") && value.asJsonObject.has(
                    "id"
                )
            ) {
                val id = value.asJsonObject.get("id").asLong
                val name = value.asJsonObject.get("n").asString
                val v = value.asJsonObject.get("v").asString
                properties[id] = Pair(name, v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return properties
}

fun parseSensors(gson: Gson, jo: JsonObject): Map<Long, Sensor> {
    // Gson turns the object's string keys into Long map keys. Nothing here catches errors, so one
    // bad sensor fails the whole call.
    val type = object : TypeToken<Map<Long, Sensor>>() {}.type
    return gson.fromJson(jo, type)
}

fun parseMobileApps(gson: Gson, jo: JsonObject): Map<Long, MobileAppModel> {
    val type = object : TypeToken<Map<Long, MobileAppModel>>() {}.type
    return gson.fromJson(jo, type)
}

/**
 * When the second element is JSON null, the id is the first element read as a long. Otherwise the
 * id is null. A shorter array or a non-numeric first element returns null.
 */
fun parseMobileApp(ja: JsonArray): MobileAppModel? {
    return try {
        val jk = ja.asJsonArray
        if (!jk[1].isJsonNull) {
            MobileAppModel(id = null)
        } else {
            MobileAppModel(id = jk[0].asLong)
        }
    } catch (ignored: Exception) {
        null
    }
}

private fun parseGroupItemUnitIds(gson: Gson, je: JsonElement): List<Long> {
    val type = object : TypeToken<List<Long>>() {}.type
    return gson.fromJson(je, type)
}

/**
 * A null je makes Gson return null rather than an empty list.
 */
fun parseCommands(gson: Gson, je: JsonElement?): List<Command>? {
    val type = object : TypeToken<List<Command>>() {}.type
    return gson.fromJson(je, type)
}
