package com.jalberix.wialon.remote.parser

import com.google.gson.JsonElement

@Suppress("FunctionName")
internal object ItemParserParseItemClosure1x5 : ((JsonElement) -> String) {
    // Turns escaped angle brackets back into plain ones
    override operator fun invoke(it: JsonElement): String {
        // Only these two entities are decoded; "&amp;" and others stay as-is.
        return it.asString.replace("&lt;", "<").replace("&gt;", ">")
    }
}
