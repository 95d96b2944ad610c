/*
 * Returns a JSON value's text; a number primitive such as 7 becomes "7".
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement

@Suppress("FunctionName")
internal object ItemParserParseItemClosure1x4 : ((JsonElement) -> String) {
    override operator fun invoke(it: JsonElement): String = it.asString
}
