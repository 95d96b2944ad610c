package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement

/**
 * Returns a JSON value as a String, turning true into "true".
 */
@Suppress("FunctionName")
internal object ItemParserParseItemClosure1x7 : ((JsonElement) -> String) {
    override operator fun invoke(it: JsonElement): String = it.asString
}
