package com.jalberix.wialon.presentation.commands.builder.views

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object FormUtils {

    /**
     * Choices of a list field from the template's "value" array: an object maps each sent value to the shown text,
     * a plain value is both
     */
    fun getValuesFromJson(json: String): List<Value> =
        (JsonParser.parseString(json) as JsonArray).flatMap { element ->
            if (element.isJsonObject) element.asJsonObject.entrySet().map { Value(it.value.asString, it.key) }
            else listOf(Value(element.asString, element.asString))
        }
}
