/*
 * Fetches one tile at a time for a VTM URL tile source. sendRequest opens the connection and keeps
 * its stream, wrapped so that every byte read also goes to the cache stream set beforehand. read
 * hands that stream to the caller, and requestCompleted or close releases the stream, the
 * connection and the cache together.
 */
package com.jalberix.vtm.tiling

import java.io.FilterInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.oscim.core.Tile
import org.oscim.tiling.source.HttpEngine
import org.oscim.tiling.source.UrlTileSource

// Loads VTM tiles over HttpURLConnection; the bytes read are copied into the tile cache when one is set
class UrlConnectionHttpEngine(private val tileSource: UrlTileSource) : HttpEngine {
    private var connection: HttpURLConnection? = null
    private var inputStream: InputStream? = null
    private var cache: OutputStream? = null

    override fun sendRequest(tile: Tile) {
        val conn = URL(tileSource.getTileUrl(tile)).openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT_MS
        conn.readTimeout = TIMEOUT_MS
        tileSource.requestHeader?.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        connection = conn
        val stream = conn.inputStream
        // Captured now, so setCache must be called before sendRequest to take effect for this
        // tile.
        val cacheStream = cache
        inputStream = if (cacheStream == null) stream else object : FilterInputStream(stream) {
            override fun read(): Int = super.read().also { if (it >= 0) cacheStream.write(it) }

            override fun read(b: ByteArray, off: Int, len: Int): Int =
                super.read(b, off, len).also { if (it > 0) cacheStream.write(b, off, it) }
        }
    }

    override fun read(): InputStream = inputStream!!

    override fun setCache(os: OutputStream?) {
        cache = os
    }

    override fun requestCompleted(success: Boolean): Boolean {
        close()
        return success
    }

    override fun close() {
        try {
            inputStream?.close()
        } catch (e: Exception) {
        }
        inputStream = null
        connection?.disconnect()
        connection = null
        // Cleared here, so each tile needs setCache again.
        cache = null
    }

    class OkHttpFactory : HttpEngine.Factory {
        override fun create(tileSource: UrlTileSource): HttpEngine = UrlConnectionHttpEngine(tileSource)
    }

    companion object {
        private const val TIMEOUT_MS = 10000
    }
}
