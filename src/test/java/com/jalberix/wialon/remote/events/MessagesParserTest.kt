/*
 * Checks that MessagesParser turns a gzip-compressed, Base64-encoded JSON array of messages into
 * Points.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.item.Point
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

class MessagesParserTest {

    /**
     * Builds parser input the same way it is expected to arrive: JSON bytes gzip-compressed, then
     * Base64-encoded.
     */
    private fun pack(json: String): String {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(json.toByteArray()) }
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    @Test
    fun messagesWithPositionBecomePoints() {
        val packed = pack("""[{"t": 100, "pos": {"y": 53.9, "x": 27.5, "s": 10}}, {"t": 101, "pos": null}, {"t": 102, "pos": {"y": 54.0, "x": 27.6}}]""")
        // Time t in seconds becomes milliseconds (100 gives 100_000), the message with null pos is
        // dropped, and speed s is not kept.
        assertEquals(listOf(Point(100_000, 53.9, 27.5), Point(102_000, 54.0, 27.6)), MessagesParser.parse(packed))
    }
}
