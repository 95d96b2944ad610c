/*
 * Builds a UnitState from an array of JSON objects. The trip comes from an element holding a
 * "trips" object, and the ignition flag comes from an element holding an "ignition" object.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.model.UnitState

fun parseUnitState(gson: Gson, ja: JsonArray): UnitState {
  var trip: Trip? = null
  var ignition: Boolean? = null
  // A later matching element overwrites an earlier result, and an element that has both keys is
  // read only for trips.
  ja.forEach { jsonElement ->
    if (jsonElement.isJsonObject && jsonElement.asJsonObject.has("trips")
      && jsonElement.asJsonObject.get("trips").isJsonObject) {
      trip = parseTrips(gson, jsonElement.asJsonObject.get("trips").asJsonObject)
    } else if (jsonElement.isJsonObject && jsonElement.asJsonObject.has("ignition")) {
      val jsonObject = jsonElement.asJsonObject.get("ignition")
      if (jsonObject.isJsonObject) {
        ignition = parseIgnition(jsonElement.asJsonObject.get("ignition").asJsonObject)
      }
    }
  }
  val state = UnitState()
  state.trip = trip
  state.ignition = ignition
  return state
}

private fun parseTrips(parser: Gson, jo: JsonObject): Trip {
  val token = object : TypeToken<Trip>() {}
  return parser.fromJson<Trip>(jo, token.type)
}

private fun parseIgnition(jo: JsonObject): Boolean? {
  // Keys are ordered numerically, so the lowest key that has a "value" wins; a non-numeric key
  // makes toLong throw.
  val sorted: List<Map.Entry<String, JsonElement>> = jo.entrySet().sortedBy { it.key.toLong() }
  return sorted.filter { it.value.isJsonObject && it.value.asJsonObject.has("value") }.firstOrNull()
    ?.let {
      val value = it.value.asJsonObject["value"].asDouble
      // One exact value gives null, and any other non-zero value gives true; for example
      // {"7":{"value":0},"3":{"value":2.5}} yields true from key 3.
      when (value) {
        -348201.3876 -> null
        else -> value != 0.0
      }
    }
}
