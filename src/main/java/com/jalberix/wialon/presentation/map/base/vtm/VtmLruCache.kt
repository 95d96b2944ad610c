/*
 * Implements VTM's tile cache on top of a DiskLruCache, storing and looking up each tile under a
 * key built from its column, row, zoom and mKeyTag. writeTile hands out an in-memory buffer taken
 * from a shared pool. The caller fills that buffer through the writer's output stream and then
 * calls complete, which copies the bytes into a disk cache entry and puts the buffer back in the
 * pool. getTile opens the stored entry's data stream and wraps it in a reader. The pool is shared
 * between threads, so every access to it synchronizes on the pool itself.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.oscim.core.Tile
import org.oscim.tiling.ITileCache

/**
 * mKeyTag goes into every key, so caches with different tags that share one DiskLruCache keep
 * separate entries for the same tile.
 */
class VtmLruCache(
    val mKeyTag: String,
    private val mCache: DiskLruCache
) : ITileCache {
    /**
     * Pool of reusable write buffers: writeTile removes the last one and a successful complete
     * resets it and adds it back.
     */
    private val mCacheBuffers = ArrayList<ByteArrayOutputStream>()

    override fun writeTile(tile: Tile?): ITileCache.TileWriter? {
        return try {
            val buffer: ByteArrayOutputStream
            synchronized(mCacheBuffers) {
                // With an empty pool a new buffer with 32 KiB initial capacity is created, so the
                // pool grows to the largest number of writes in flight at once.
                if (mCacheBuffers.size == 0) {
                    buffer = ByteArrayOutputStream(32 * 1024)
                } else {
                    val lastIndex = mCacheBuffers.size - 1
                    buffer = mCacheBuffers.removeAt(lastIndex)
                }
            }
            // A null tile makes this throw, and the catch turns that into a null writer.
            CacheTileWriter(tile!!, buffer)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getTile(tile: Tile?): ITileCache.TileReader? {
        val key: String = generateKey(
            tile!!.tileX,
            tile.tileY,
            tile.zoomLevel.toInt(),
            mKeyTag
        )
        try {
            // Both a cache miss and any exception fall through to the final return null.
            val value = mCache.get(key)
            if (value != null) {
                val inputStream = value.getInputStream(INDEX_DATA)
                return CacheTileReader(tile, inputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun setCacheSize(size: Long) {
    }

    inner class CacheTileWriter(
        private val mTile: Tile,
        private val outputEditorStream: ByteArrayOutputStream
    ) : ITileCache.TileWriter {

        override fun getTile(): Tile {
            return mTile
        }

        override fun getOutputStream(): OutputStream {
            return outputEditorStream
        }

        /**
         * Only a successful write is stored; on failure nothing is written to the disk cache.
         */
        override fun complete(success: Boolean) {
            if (success) {
                val key: String = generateKey(
                    mTile.tileX,
                    mTile.tileY,
                    mTile.zoomLevel.toInt(),
                    mKeyTag
                )
                val editor = mCache.edit(key)!!
                var tileData: ByteArray? = null
                if (success) {
                    // The bytes are copied out before the reset below, because reset empties the
                    // buffer for its next user.
                    tileData = outputEditorStream.toByteArray()
                }
                // Return the buffer to the pool for reuse by later writes
                synchronized(mCacheBuffers) {
                    outputEditorStream.reset()
                    mCacheBuffers.add(outputEditorStream)
                }
                try {
                    // Data is written at INDEX_DATA, the same index getTile reads, and
                    // writeByteArrayToStream closes the stream once the bytes are written.
                    val stream = editor.newOutputStream(INDEX_DATA)
                    writeByteArrayToStream(tileData!!, stream)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                editor.commit()
            }
        }
    }

    inner class CacheTileReader(private val mTile: Tile, private val mInputStream: InputStream) : ITileCache.TileReader {

        override fun getTile(): Tile {
            return mTile
        }

        override fun getInputStream(): InputStream {
            return mInputStream
        }
    }

    companion object {
        private var KEY_FORMAT = "%d_%d_%d_%s"
        private const val INDEX_DATA = 0
        private const val INDEX_HEIGHT = 1
        private const val INDEX_WIDTH = 2

        /**
         * For example, x=3, y=5, zoom=12 and tag "t" give the key "3_5_12_t".
         */
        private fun generateKey(x: Int, y: Int, zoom: Int, tag: String): String {
            return String.format(KEY_FORMAT, x, y, zoom, tag)
        }

        private fun writeByteArrayToStream(data: ByteArray, stream: OutputStream) {
            stream.use {
                it.write(data)
            }
        }

        private fun writeIntToStream(data: Int, stream: OutputStream) {
            val dataOutputStream = DataOutputStream(stream)
            try {
                dataOutputStream.writeInt(data)
            } finally {
                stream.use {
                    dataOutputStream.close()
                }
            }
        }

        private fun readStreamAsByteArray(inputStream: InputStream): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            inputStream.use {
                var len = it.read(buffer, 0, buffer.size)
                while (len != -1) {
                    byteArrayOutputStream.write(buffer, 0, len)
                    len = it.read(buffer, 0, buffer.size)
                }
            }
            return byteArrayOutputStream.toByteArray()
        }

        private fun readStreamAsInt(inputStream: InputStream): Int {
            val dataInputStream = DataInputStream(inputStream)
            dataInputStream.use {
                return it.readInt()
            }
        }
    }
}
