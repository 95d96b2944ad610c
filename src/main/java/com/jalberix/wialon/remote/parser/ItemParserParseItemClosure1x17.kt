/*
 * Reads a JSON value as Long; a number such as 9.9 becomes 9.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement

@Suppress("FunctionName")
internal object ItemParserParseItemClosure1x17 : ((JsonElement) -> Long) {
    override operator fun invoke(it: JsonElement): Long = it.asLong
}
