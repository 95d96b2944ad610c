/*
 * Describes an axis-aligned rectangle with its midpoints, used to place and find tree points.
 * Point and rectangle containment both include the edges. intersects uses strict comparisons, so
 * two rectangles that share only an edge do not intersect.
 */
package com.jalberix.wialon.presentation.map.base.clustering

class QuadTreeRect(val minX: Double, val maxX: Double, val minY: Double, val maxY: Double) {
    val midX: Double = (minX + maxX) / 2
    val midY: Double = (minY + maxY) / 2

    fun contains(x: Double, y: Double): Boolean = x in minX..maxX && y in minY..maxY

    fun contains(other: QuadTreeRect): Boolean =
        other.minX >= minX && other.maxX <= maxX && other.minY >= minY && other.maxY <= maxY

    fun intersects(other: QuadTreeRect): Boolean =
        minX < other.maxX && other.minX < maxX && minY < other.maxY && other.minY < maxY
}
