/*
 * Stores each key as valueCount numbered files in one directory and uses file modification times
 * as the order of recent use. edit reserves a key and returns an Editor that writes .tmp files.
 * commit renames those files over the live ones and abort deletes them; either way, the cache then
 * deletes its oldest files until the total fits maxSize. get touches all of a key's files and
 * opens them together as a Snapshot, which the caller must close. get, edit, size, close and the
 * commit step are synchronized, and a closed cache makes get and edit throw.
 */
package com.jalberix.wialon.presentation.map.base.cache

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

// A size-bounded disk cache: each key holds valueCount files, the least recently used ones go first when it is full
class DiskLruCache private constructor(
    val directory: File,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    /**
     * Holds the keys that have an open Editor. A second edit of the same key returns null until
     * the first one commits or aborts.
     */
    private val editing = mutableSetOf<String>()
    private var closed = false

    @Synchronized
    fun get(key: String): Snapshot? {
        checkNotClosed()
        val files = (0 until valueCount).map { valueFile(key, it) }
        // A key counts as present only when every one of its value files exists, so an entry that
        // was partly trimmed reads as a miss.
        if (files.any { !it.exists() }) return null
        val now = System.currentTimeMillis()
        // Touching the files moves the entry to the back of the trim order.
        files.forEach { it.setLastModified(now) }
        return Snapshot(files.map { FileInputStream(it) })
    }

    @Synchronized
    fun edit(key: String): Editor? {
        checkNotClosed()
        if (!editing.add(key)) return null
        return Editor(key)
    }

    @Synchronized
    fun size(): Long = entryFiles().sumOf { it.length() }

    @Synchronized
    private fun completeEdit(key: String, success: Boolean) {
        for (index in 0 until valueCount) {
            val tmp = File(directory, "$key.$index.tmp")
            // On commit, a value index with no .tmp file keeps its old file, so one edit may
            // replace only some of a key's values.
            if (success && tmp.exists()) {
                val target = valueFile(key, index)
                target.delete()
                tmp.renameTo(target)
            } else {
                tmp.delete()
            }
        }
        editing.remove(key)
        // Trimming runs after every edit, whether it was committed or aborted.
        trimToSize()
    }

    private fun trimToSize() {
        var size = size()
        // Files are deleted one at a time, oldest first, so an entry can lose only some of its
        // files. For example, with maxSize 100 and files of 60, 30 and 40 bytes from oldest to
        // newest, only the 60-byte file goes, leaving 70.
        for (file in entryFiles().sortedBy { it.lastModified() }) {
            if (size <= maxSize) break
            size -= file.length()
            file.delete()
        }
    }

    private fun entryFiles(): List<File> =
        directory.listFiles()?.filter { it.isFile && it.name != VERSION_FILE && !it.name.endsWith(".tmp") } ?: emptyList()

    private fun valueFile(key: String, index: Int) = File(directory, "$key.$index")

    private fun checkNotClosed() {
        if (closed) throw IllegalStateException("cache is closed")
    }

    @Synchronized
    override fun close() {
        closed = true
    }

    // Closes the cache and removes all of its files
    fun delete() {
        close()
        directory.deleteRecursively()
    }

    inner class Editor internal constructor(private val key: String) {
        /**
         * Writes go to a .tmp file, so get never reads a half-written value. The caller must close
         * the stream before calling commit.
         */
        fun newOutputStream(index: Int): OutputStream = FileOutputStream(File(directory, "$key.$index.tmp"))

        fun commit() = completeEdit(key, true)

        fun abort() = completeEdit(key, false)
    }

    class Snapshot internal constructor(private val streams: List<InputStream>) : Closeable {
        fun getInputStream(index: Int): InputStream = streams[index]

        override fun close() = streams.forEach { it.close() }
    }

    companion object {
        private const val VERSION_FILE = "cache.version"

        // Opens the cache in the directory; a cache written by another app version or layout is emptied
        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(maxSize > 0) { "maxSize <= 0" }
            require(valueCount > 0) { "valueCount <= 0" }
            // The stamp combines appVersion with valueCount, so changing either one wipes the
            // directory on open.
            val version = "$appVersion $valueCount"
            val versionFile = File(directory, VERSION_FILE)
            if (versionFile.exists() && versionFile.readText() != version) directory.deleteRecursively()
            if (!directory.exists() && !directory.mkdirs()) throw IOException("can't create $directory")
            // Removes .tmp files left behind by edits that never completed.
            directory.listFiles()?.filter { it.name.endsWith(".tmp") }?.forEach { it.delete() }
            versionFile.writeText(version)
            return DiskLruCache(directory, valueCount, maxSize)
        }
    }
}
