/*
 * A horizontal LinearLayoutManager, reversed by default, whose smooth scrolls use a custom
 * scroller. The scroller always aligns the target item's start edge, shifts it by
 * centeredItemOffset pixels, and moves five times slower than the default.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ItemLayoutManager(context: Context, reverseLayout: Boolean = true) : LinearLayoutManager(
    context,
    RecyclerView.HORIZONTAL,
    reverseLayout
) {
    /**
     * Pixels added to the snap-to-start distance; 0 leaves the target item flush with the start
     * edge.
     */
    var centeredItemOffset = 0

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller: LinearSmoothScroller =
            Scroller(recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    private inner class Scroller(context: Context) :
        LinearSmoothScroller(context) {

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            // snapPreference is ignored. If SNAP_TO_START gives -120 and centeredItemOffset is 40,
            // the scroll distance is -80.
            return super.calculateDxToMakeVisible(view, SNAP_TO_START) + centeredItemOffset
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The value is milliseconds per pixel, so multiplying it by 5 makes the scroll take
            // five times as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 5
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // This delegates to the layout manager so that the scroll direction accounts for
            // reverseLayout.
            return this@ItemLayoutManager.computeScrollVectorForPosition(targetPosition)
        }
    }
}
