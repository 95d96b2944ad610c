/*
 * Produces marker bitmaps, one for a multi-item cluster and another for a single item.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap

interface IconGenerator<T: ClusterItem>{

    fun getClusterIcon(cluster: Cluster<T>): Bitmap
    fun getClusterItemIcon(clusterItem: T): Bitmap
    var isUseIcon: Boolean
}
