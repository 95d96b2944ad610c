package com.jalberix.wialon.presentation.map.base.clustering

// The interface for a cluster item
interface ClusterItem : QuadTreePoint {
    /**
     * Redeclared from QuadTreePoint, which the quad tree stores and searches.
     */
    override val latitude: Double
    override val longitude: Double
    var iconUrl: String?
    var name: String
    val id: Long
    var clusterData: Any?
}
