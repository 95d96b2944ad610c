/*
 * Wraps another TileProvider with a disk cache, keying each tile by the given name, x, y and zoom.
 * A cached tile is read back from three values: its bytes, its width and its height. On a miss or
 * a read error, the tile is fetched from the wrapped provider and written back in the same three
 * parts.
 */
package com.jalberix.wialon.presentation.map.base.google

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import java.io.DataInputStream
import java.io.DataOutputStream

// Serves tiles from the disk cache, loading and storing the missing ones through the given provider
class GmsCachedTileProvider(
    private val name: String,
    private val provider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // Lowercasing the key merges names that differ only in case. For example, name "Osm" with
        // tile 3,5 at zoom 4 gives osm_3_5_4.
        val key = "${name}_${x}_${y}_$zoom".toLowerCase()
        try {
            // use closes the snapshot even though the block returns from inside it.
            cache.get(key)?.use { snapshot ->
                val data = snapshot.getInputStream(INDEX_DATA).readBytes()
                val width = DataInputStream(snapshot.getInputStream(INDEX_WIDTH)).readInt()
                val height = DataInputStream(snapshot.getInputStream(INDEX_HEIGHT)).readInt()
                return Tile(width, height, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val tile = provider.getTile(x, y, zoom)
        // NO_TILE and tiles without data are returned unchanged and never cached.
        if (tile == null || tile === TileProvider.NO_TILE || tile.data == null) return tile
        try {
            // edit returns null while the same key is being edited elsewhere, and the tile is then
            // served without being cached.
            cache.edit(key)?.let { editor ->
                editor.newOutputStream(INDEX_DATA).use { it.write(tile.data) }
                DataOutputStream(editor.newOutputStream(INDEX_WIDTH)).use { it.writeInt(tile.width) }
                DataOutputStream(editor.newOutputStream(INDEX_HEIGHT)).use { it.writeInt(tile.height) }
                // Commit runs only after all three streams have been written and closed.
                editor.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tile
    }

    companion object {
        private const val INDEX_DATA = 0
        private const val INDEX_WIDTH = 1
        private const val INDEX_HEIGHT = 2
    }
}
