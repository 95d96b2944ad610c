package com.jalberix.wialon.presentation.map.base.clustering

// A group of cluster items placed at one position on the map
data class Cluster<T : ClusterItem>(
    val latitude: Double,
    val longitude: Double,
    val items: MutableList<T>,
    var data: Any? = null
)
