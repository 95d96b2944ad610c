/*
 * Lays the navigation strip out horizontally, reversing it in right-to-left direction so position
 * 0 starts at the right edge. Smooth scrolling goes through an inner scroller that aligns the
 * target to the leading edge and moves five times slower than the default.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.presentation.support.isLeftToRightDirection

/**
 * Custom manager to control scrolling to selected position with animation
 */
class NavigationMenuLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * Direction is read once at construction. A later change needs a new manager.
     */
    private val isLeftToRight: Boolean = isLeftToRightDirection()

    init {
        reverseLayout = !isLeftToRight
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = Scroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private inner class Scroller(context: Context) : LinearSmoothScroller(context) {

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegates to the outer manager, whose vector already accounts for reverseLayout.
            return this@NavigationMenuLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            // Ignores the caller's snapPreference: the target is aligned to the start in
            // left-to-right and to the end otherwise.
            return super.calculateDxToMakeVisible(view, if (isLeftToRight) SNAP_TO_START else SNAP_TO_END)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The base value is milliseconds per pixel, so multiplying makes scrolling slower: 0.1
            // ms/px becomes 0.5 ms/px, and 1000 px take 500 ms instead of 100.
            return super.calculateSpeedPerPixel(displayMetrics) * 5
        }
    }
}
