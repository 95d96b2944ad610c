/*
 * Groups map items into clusters for the current zoom and passes the drawing work to a
 * ClusterRenderer. Item lists given to setItems or updateItems are loaded into a quad tree on the
 * main dispatcher, and then a clustering pass is started. Each pass waits 300 ms, reads the map
 * zoom, builds clusters from the tree and asks the renderer which clusters to remove, add and
 * move, in that order. Each new cluster is rendered in its own coroutine, tracked by index and
 * cancelled before the next pass, and destroy drops the map so later passes exit early.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow

// A class that groups items into clusters shown on the provided map
// T is an item for a cluster
class ClusterManager<T : ClusterItem>(private var map: AppMap?) {
    /**
     * At this zoom or above, getClusters gives every item its own cluster.
     */
    private val DEFAULT_MAX_ZOOM_FOR_CLUSTERING = 15
    /**
     * The tree covers the unit square, which getClusters searches whole to fetch every item.
     */
    private val quadTree: QuadTree<T> = QuadTree(0.0, 1.0, 0.0, 1.0)
    private val renderer = ClusterRenderer(map!!)
    private var lastUpdate = 0L
    private var quadTreeTask: Job? = null
    private var clusterTask: Job? = null
    private var clusterTasks: MutableMap<Int, Job?> = mutableMapOf<Int, Job?>()
    private var clusteringJob: Job? = null
    // Enable clustering or disable it
    var useClustering: Boolean = true
    // A distance between items
    val MAX_DISTANCE_AT_ZOOM: Int = 75

    fun setIconGenerator(iconGenerator: IconGenerator<UnitMarker>) {
        renderer.setIconGenerator(iconGenerator)
    }

    fun setCallbacks(callbacks: Callbacks<UnitMarker>?) {
        renderer.setCallbacks(callbacks)
    }

    // Set new items
    fun setItems(clusterItems: List<T>) {
        lastUpdate = System.currentTimeMillis()
        buildQuadTree(clusterItems)
    }

    // Update cluster items
    fun updateItems(clusterItems: List<T>) {
        buildQuadTree(clusterItems)
    }

    // Build the tree for searching the clusterItems
    private fun buildQuadTree(clusterItems: List<T>) {
        // Cancels a build that has not run yet, so the tree is filled from the newest list only.
        quadTreeTask?.cancel()
        quadTreeTask = GlobalScope.launch(Dispatchers.Main) {
            quadTree.clear()
            for (clusterItem in clusterItems) {
                quadTree.add(clusterItem)
            }
            cluster()
            quadTreeTask = null
        }
    }

    // Create clusters
    fun cluster() {
        // While a pass is active, including its 300 ms delay, further calls are dropped rather
        // than queued, so a burst of calls becomes one pass.
        if (clusteringJob?.isActive == true) return
        clusteringJob = GlobalScope.launch(Dispatchers.Main) {
            delay(300)
            val currentMap = map
            if (currentMap == null) return@launch
            clearClusterTasks()
            val clusters = getClusters(currentMap.getZoom()) as MutableList<Cluster<UnitMarker>>
            // Stale clusters are removed first, then new ones are added, then existing ones are
            // moved.
            removeOldClustersIfNeeded(clusters)
            addClustersIfNeeded(clusters)
            moveClustersIfNeeded(clusters)
        }
    }

    private fun moveClustersIfNeeded(clusters: MutableList<Cluster<UnitMarker>>) {
        val clustersToMove = renderer.getClustersToMove(clusters)
        renderer.moveClusters(clustersToMove)
    }

    private fun addClustersIfNeeded(clusters: MutableList<Cluster<UnitMarker>>) {
        val clustersToAdd = renderer.getClustersToAdd(clusters)
        // Each job clears its own slot when it finishes, so clearClusterTasks cancels only the
        // renders still pending.
        clustersToAdd.forEachIndexed { index, cluster ->
            val job = GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (map != null) {
                        renderer.renderCluster(cluster)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                clusterTasks.put(index, null)
            }
            clusterTasks.put(index, job)
        }
    }

    private fun removeOldClustersIfNeeded(clusters: MutableList<Cluster<UnitMarker>>) {
        val clustersToRemove = renderer.getClustersToRemove(clusters)
        renderer.removeClusters(clustersToRemove)
    }

    private fun clearClusterTasks() {
        for ((_, task) in clusterTasks) {
            task?.cancel()
        }
        clusterTasks.clear()
    }

    /**
     * With the map set to null, a pass already waiting returns after its delay without touching
     * the renderer.
     */
    fun destroy() {
        renderer.destroy()
        map = null
        quadTreeTask?.cancel()
        clusterTask?.cancel()
    }

    // Descend the tree (quad tree) of points and return the list of clusters
    private fun getClusters(zoom: Float): MutableList<Cluster<T>> {
        val clusters = mutableListOf<Cluster<T>>()
        val points = quadTree.search(QuadTreeRect(0.0, 1.0, 0.0, 1.0))
        // Turning clustering off gives the same one-item clusters as a high zoom.
        if (zoom >= DEFAULT_MAX_ZOOM_FOR_CLUSTERING || !useClustering) {
            for (item in points) {
                clusters.add(Cluster(item.latitude, item.longitude, mutableListOf(item)))
            }
        } else {
            val pointSet = points.iterator()
            val itemsToCluster = mutableListOf<T>()
            while (pointSet.hasNext()) {
                itemsToCluster.add(pointSet.next())
            }
            // The span is in unit-square units and uses only the whole part of the zoom. For
            // example, zoom 10.7 is treated as 10, giving 75 / 1024 / 256 ≈ 0.000286.
            val zoomSpecificSpan = MAX_DISTANCE_AT_ZOOM / 2.0.pow(zoom.toInt().toDouble()) / 256.0
            val visitedCandidates = mutableSetOf<T>()
            val distanceToCluster = mutableMapOf<T, Double>()
            val clusterToItemMap = mutableMapOf<T,Cluster<T>>()
            for (candidate in itemsToCluster) {
                if (visitedCandidates.contains(candidate)) {
                    continue
                }
                val searchBounds = createBoundsFromSpan(candidate.point, zoomSpecificSpan)
                val clusterItems = quadTree.search(searchBounds)
                // Only the candidate itself was found, so it forms a single cluster. Its distance
                // of 0 keeps it from being moved to a cluster at any other position.
                if (clusterItems.size == 1) {
                    clusters.add(Cluster(candidate.latitude, candidate.longitude, mutableListOf(candidate)))
                    visitedCandidates.add(candidate)
                    distanceToCluster[candidate] = 0.0
                    continue
                }
                if (clusterItems.isEmpty()) {
                    continue
                }
                val cluster = Cluster(candidate.latitude, candidate.longitude, mutableListOf<T>())
                clusters.add(cluster)
                for (clusterItem in clusterItems) {
                    // An item already in a cluster moves here only if this candidate is as close
                    // or closer than its current one.
                    val vDistance = distanceToCluster[clusterItem]
                    val squaredDistance = distanceSquared(clusterItem.point, candidate.point)
                    if (vDistance != null) {
                        if (vDistance < squaredDistance) {
                            continue
                        }
                        if (clusterToItemMap[clusterItem] != null) {
                            // Remove this point from its previous cluster
                            // since we found a closer cluster
                            clusterToItemMap[clusterItem]?.items?.remove(clusterItem)
                        }
                    }
                    distanceToCluster[clusterItem] = squaredDistance
                    cluster.items.add(clusterItem)
                    clusterToItemMap[clusterItem] = cluster
                }
                // Marking every found item visited stops it from starting its own cluster. A later
                // candidate can still take it over through the distance check above.
                visitedCandidates.addAll(clusterItems)
            }
        }
        return clusters
    }

    /**
     * The distance is left squared because it is only compared, never shown.
     */
    private fun distanceSquared(a: WorldPoint, b: WorldPoint): Double {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y)
    }

    /**
     * A square of side span is centred on the point. For example, span 0.0004 at (0.5, 0.5) gives
     * x and y bounds 0.4998 to 0.5002.
     */
    private fun createBoundsFromSpan(p: WorldPoint, span: Double): QuadTreeRect {
        val halfSpan = span / 2
        return QuadTreeRect(p.x - halfSpan, p.x + halfSpan, p.y - halfSpan, p.y + halfSpan)
    }

    /**
     * These click handlers reach the renderer through setCallbacks.
     */
    interface Callbacks<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
        fun onClusterItemClick(clusterItem: T): Boolean
    }
}
