/*
 * Stores points in a tree whose leaves hold items and whose inner nodes each hold four quadrant
 * children. add ignores points outside the root bounds. A leaf that grows past 50 items splits
 * into quadrants and pushes its items down, unless it is already at depth 40. search visits only
 * nodes that overlap or lie inside the query rectangle and tests each stored point against it.
 */
package com.jalberix.wialon.presentation.map.base.clustering

// A quad tree of points for searching the points inside a rectangle
class QuadTree<T : QuadTreePoint> private constructor(private val bounds: QuadTreeRect, private val depth: Int) {

    constructor(minX: Double, maxX: Double, minY: Double, maxY: Double) : this(QuadTreeRect(minX, maxX, minY, maxY), 0)

    /**
     * Becomes null once the node splits. The !! uses below rely on items being non-null exactly
     * while children is null.
     */
    private var items: MutableList<T>? = mutableListOf()
    private var children: List<QuadTree<T>>? = null

    fun add(item: T) {
        val point = item.point
        if (bounds.contains(point.x, point.y)) insert(point.x, point.y, item)
    }

    private fun insert(x: Double, y: Double, item: T) {
        val nodes = children
        if (nodes != null) {
            nodes[childIndex(x, y)].insert(x, y, item)
            return
        }
        items!!.add(item)
        if (items!!.size > MAX_ELEMENTS && depth < MAX_DEPTH) split()
    }

    private fun childIndex(x: Double, y: Double): Int =
        if (y < bounds.midY) (if (x < bounds.midX) 0 else 1) else (if (x < bounds.midX) 2 else 3)

    private fun split() {
        children = listOf(
            QuadTree(QuadTreeRect(bounds.minX, bounds.midX, bounds.minY, bounds.midY), depth + 1),
            QuadTree(QuadTreeRect(bounds.midX, bounds.maxX, bounds.minY, bounds.midY), depth + 1),
            QuadTree(QuadTreeRect(bounds.minX, bounds.midX, bounds.midY, bounds.maxY), depth + 1),
            QuadTree(QuadTreeRect(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY), depth + 1)
        )
        val old = items!!
        items = null
        // Reinserting sends each item one level down. A child that receives more than 50 items
        // splits again in turn, until depth 40.
        old.forEach { val p = it.point; insert(p.x, p.y, it) }
    }

    fun clear() {
        // Returns the tree to one empty leaf with the same bounds.
        children = null
        items = mutableListOf()
    }

    fun search(searchBounds: QuadTreeRect): List<T> = mutableListOf<T>().also { search(searchBounds, it) }

    private fun search(searchBounds: QuadTreeRect, results: MutableList<T>) {
        // A node is visited when it overlaps the query or lies wholly inside it. Otherwise its
        // whole subtree is skipped.
        if (!bounds.intersects(searchBounds) && !searchBounds.contains(bounds)) return
        children?.forEach { it.search(searchBounds, results) }
        items?.forEach {
            val p = it.point
            if (searchBounds.contains(p.x, p.y)) results.add(it)
        }
    }

    companion object {
        private const val MAX_ELEMENTS = 50
        private const val MAX_DEPTH = 40
    }
}
