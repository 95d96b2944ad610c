package com.jalberix.wialon.remote.events

import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.remote.parser.check
import java.util.Base64
import java.util.zip.GZIPInputStream

/**
 * Unpacks the "messages" of messages/get_packed_messages: Base64 of the gzip-compressed JSON array of the unit's
 * messages, [{"t": time, "pos": {"y": lat, "x": lon, ...}}, ...]. Messages without a position give no point.
 */
object MessagesParser {

    fun parse(packed: String): List<Point> {
        val json = GZIPInputStream(Base64.getDecoder().decode(packed).inputStream()).reader().use { it.readText() }
        return JsonParser().parse(json).asJsonArray.mapNotNull { element ->
            val message = element.asJsonObject
            val pos = message.check("pos") { it.asJsonObject } ?: return@mapNotNull null
            Point(message.check("t") { it.asLong * 1000L }, pos["y"].asDouble, pos["x"].asDouble)
        }
    }
}
