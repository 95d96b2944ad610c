/*
 * Builds a Features object from JSON, reading "unlim" as a boolean and "svcs" as a map from String
 * to Int. An absent or null key leaves that property null.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.model.Features

fun parseFeatures(gson: Gson, jo: JsonObject): Features {
    val features = Features()

    features.isUnlim = jo.check("unlim") {
        it.asBoolean
    }

    // The TypeToken keeps the generic type, so gson builds the map with Int values.
    val typeStringIntHashMap = object : TypeToken<HashMap<String, Int>>() {}.type

    features.allowedServices =
        jo.check("svcs") {
            gson.fromJson(it, typeStringIntHashMap) as HashMap<String, Int>
        }

    return features
}
