/*
 * Reads a JSON value as Int; integer strings parse, and decimal numbers truncate.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement

@Suppress("FunctionName")
internal object ItemParserParseItemClosure1x12 : ((JsonElement) -> Int) {
    override operator fun invoke(it: JsonElement): Int = it.asInt
}
