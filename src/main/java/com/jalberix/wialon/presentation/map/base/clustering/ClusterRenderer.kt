/*
 * Shows groups of units as markers on an AppMap and reconciles a fresh set of clusters against the
 * ones already drawn. The clusters currently drawn are kept in clustersOnMap. The caller asks for
 * the clusters to add, remove and move, then applies them with renderCluster, removeClusters and
 * moveClusters. setIconGenerator must be called before any rendering. Marker clicks are sent to
 * the registered callbacks, and destroy clears the markers and detaches the listener.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap

import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClusterRenderer(private var map: AppMap) {

    /**
     * Clusters currently drawn. Each diff method compares against this list, and each entry's data
     * holds the marker that removal needs.
     */
    private val clustersOnMap = mutableListOf<Cluster<UnitMarker>>()
    private var iconGenerator: IconGenerator<UnitMarker>? = null
    private var callbacks: ClusterManager.Callbacks<UnitMarker>? = null
    private var onMarkerClickListener: OnMarkerClickListener? = null

    init {
        // A cluster with several items reports a cluster click, and a one-item cluster reports its
        // single item. Nothing is reported when no callbacks are set or the data is not a Cluster.
        onMarkerClickListener = object : OnMarkerClickListener {
            override fun onMarkerClick(data: Any?) {
               if(data is Cluster<*> && callbacks !=null){
                   data as Cluster<UnitMarker>
                   when{
                       data.items.size>1-> callbacks?.onClusterClick(data)
                       data.items.size == 1 -> callbacks?.onClusterItemClick(data.items.first())
                   }
               }
            }

        }
        map.onMarkerClickListener = onMarkerClickListener
    }

    fun setCallbacks(callbacks: ClusterManager.Callbacks<UnitMarker>?) {
        this.callbacks = callbacks
    }

    fun setIconGenerator(iconGenerator: IconGenerator<UnitMarker>) {
        this.iconGenerator = iconGenerator
    }

     suspend fun renderCluster(cluster: Cluster<UnitMarker>) {
        // A multi-item cluster gets a new marker at the cluster's position, while a single-item
        // cluster uses its own item as the marker.
        val marker: UnitMarker = if(cluster.items.size>1) map.createClusterMarker(cluster.latitude, cluster.longitude ) else cluster.items.first()
        // Stored before drawing so that removeClusters and destroy can later find the marker
        // through cluster.data.
        cluster.data = marker
        // The bitmap is built on the IO dispatcher.
        val bitmap = withContext(Dispatchers.IO){
            getMarkerIcon(cluster)
        }
        marker.clusterData= cluster
        map.addUnitMarker(marker, bitmap)
        clustersOnMap.add(cluster)
    }

    /**
     * Keys are clusters already on the map and values are the matching new clusters. The map
     * marker is the key's, and the target position is the value's.
     */
    fun getClustersToMove(clusters: MutableList<Cluster<UnitMarker>>): Map<Cluster<UnitMarker>, Cluster<UnitMarker>>{
        val clustersToMove = mutableMapOf<Cluster<UnitMarker>, Cluster<UnitMarker>>()
        for(cluster in clusters) {
           val res = findSameClusterToMove(cluster, clustersOnMap)
            if(res!=null){
                clustersToMove[res.first]= res.second
            }
        }
        return clustersToMove
    }
    /**
     * Only clusters with no identity match on the map are returned. A unit whose position changed
     * still matches, because positions are not compared, so it is moved rather than added.
     */
    fun getClustersToAdd(clusters: MutableList<Cluster<UnitMarker>>): List<Cluster<UnitMarker>>{
        val clustersToAdd = mutableListOf<Cluster<UnitMarker>>()
        for(cluster in clusters) {
            val sameCluster = findSameCluster(cluster, clustersOnMap)
            if(sameCluster == null){
                clustersToAdd.add(cluster)
            }
        }
        return clustersToAdd
    }
    /**
     * These are drawn clusters with no identity match in the new set, such as one whose single
     * unit changed icon or became inactive.
     */
    fun getClustersToRemove(clusters: MutableList<Cluster<UnitMarker>>): List<Cluster<UnitMarker>>{
        val clustersToRemove = mutableListOf<Cluster<UnitMarker>>()
        for(cluster in clustersOnMap){
            val sameCluster = findSameCluster(cluster, clusters)
            if(sameCluster == null){
                clustersToRemove.add(cluster)
            }
        }
        return clustersToRemove
    }
    fun removeClusters(clusters: List<Cluster<UnitMarker>>){
        for(cluster in clusters){
            map.removeUnitMarker(cluster.data as UnitMarker)
            clustersOnMap.remove(cluster)
        }
    }
    /**
     * Only the markers change position here. The contents of clustersOnMap stay the same.
     */
    fun moveClusters(clusters: Map<Cluster<UnitMarker>, Cluster<UnitMarker>>){
        for (cluster in clusters.entries) {
            map.moveUnitMarker(cluster.key.data as UnitMarker, Pair(cluster.value.latitude, cluster.value.longitude))
        }
    }

    private fun findSameCluster(cluster: Cluster<UnitMarker>, newClusters: MutableList<Cluster<UnitMarker>>): Cluster<UnitMarker>? {
        newClusters.forEach {
            if(clustersAreTheSame(it, cluster)) return it
        }
        return null
    }
    private fun findSameClusterToMove(cluster: Cluster<UnitMarker>, newClusters: MutableList<Cluster<UnitMarker>>): Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? {
        var res : Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? = null
        newClusters.forEach {
                // If several clusters match, the last one wins.
                if(clustersToMove(it,cluster)) res= Pair(it, cluster)
        }
        return res
    }

    /**
     * To move, the two clusters must have the same identity, and their first items must have
     * different coordinates.
     */
    private fun clustersToMove(cluster: Cluster<UnitMarker>, newCluster: Cluster<UnitMarker>): Boolean{
        return clustersAreTheSame(cluster, newCluster)
                &&(cluster.items[0].latitude!= newCluster.items[0].latitude
                        || cluster.items[0].longitude!= newCluster.items[0].longitude)
    }
    /**
     * Identity is checked on the first item, so items must not be empty. Multi-item clusters
     * compare only the item count, the first id and the first name. Single items also compare
     * icon, flags, activity and course. For example, courses 90 and 180 still match when neither
     * shows direction and the icon is not rotated.
     */
    private fun clustersAreTheSame(cluster: Cluster<UnitMarker>, newCluster: Cluster<UnitMarker>): Boolean{
        val isCluster = cluster.items.size>1
        val sameItems = cluster.items.size == newCluster.items.size
        val sameId = cluster.items[0].id == newCluster.items[0].id
        val sameName = cluster.items[0].name == newCluster.items[0].name
        val sameIconUrl =  isCluster || cluster.items[0].iconUrl == newCluster.items[0].iconUrl
        val sameRotateIcon =  isCluster || cluster.items[0].rotateIcon == newCluster.items[0].rotateIcon
        val sameShowDirection =  isCluster || cluster.items[0].showDirection == newCluster.items[0].showDirection
        val sameIsActive = isCluster || cluster.items[0].isActive == newCluster.items[0].isActive
        // A different course only matters when the direction is shown or the icon is rotated
        val sameCourse =  isCluster || ( cluster.items[0].course == newCluster.items[0].course
                || (!cluster.items[0].showDirection
                && !newCluster.items[0].showDirection
                && !cluster.items[0].rotateIcon))
        return sameItems  && sameId && sameName && sameIconUrl && sameRotateIcon && sameShowDirection && sameIsActive && sameCourse
    }

    private fun getMarkerIcon (cluster: Cluster<UnitMarker>): Bitmap{
        // This throws if setIconGenerator was never called.
        return if(cluster.items.size>1) iconGenerator!!.getClusterIcon(cluster) else iconGenerator!!.getClusterItemIcon(cluster.items[0])
    }

    fun destroy(){
        clustersOnMap.forEach {
            map.removeUnitMarker(it.data as UnitMarker)
        }
        clustersOnMap.clear()
        map.onMarkerClickListener = null
    }
}
