/*
 * Draws a pinned copy of the selected list item over a horizontal RecyclerView whenever that item
 * is scrolled partly or fully past the left or right edge. A separate ViewHolder is created, bound
 * and measured for the selected position. It is cached until the adapter data or the list's layout
 * changes. Each frame, onDrawOver picks the side, draws the copy with padding fill and a shadow,
 * and sets isLeft or isRight. The touch listener reads those flags to take touches that land on
 * the copy.
 */
package com.jalberix.wialon.presentation.root

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColorFromResource

class ItemDecoration(parent: RecyclerView, private val getSelected: () -> Int?) :
    RecyclerView.ItemDecoration() {

    /**
     * Adapter position paired with its separately bound holder; null forces a rebuild on the next
     * draw, since the bound copy or its measured size may be stale.
     */
    private var currentHeader: Pair<Int, RecyclerView.ViewHolder?>? = null
    private var shadowSize = 0f
    private val shadowLeftPaint = Paint()
    private val shadowRightPaint = Paint()
    private val paddingPaint = Paint()
    /**
     * Rewritten by onDrawOver while a copy is drawn; the touch listener reads it to know which
     * edge holds the copy.
     */
    var isRight = false
    var isLeft = false

    init {
        parent.adapter?.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })
        parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            currentHeader = null
        }
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                recyclerView: RecyclerView,
                motionEvent: MotionEvent
            ) = when {
                // Only ACTION_DOWN is claimed; once it returns true, RecyclerView sends the rest
                // of the gesture to this listener, so the list underneath neither scrolls nor
                // clicks.
                motionEvent.action != MotionEvent.ACTION_DOWN -> false
                // The copy is laid out at x 0, so its right edge equals its width; with no cached
                // holder, only x ≤ 0 is taken.
                isLeft -> motionEvent.x <= (currentHeader?.second?.itemView?.right
                    ?: 0)
                // For example, with a 1080-pixel screen, 60 and 42 from the two dpToPx calls and a
                // 255-pixel copy, downs at x ≥ 723 are taken.
                isRight && motionEvent.x >= Resources.getSystem().displayMetrics.widthPixels.minus(
                    dpToPx(20f)
                ).minus(
                    currentHeader?.second?.itemView?.right ?: 0
                ).minus(
                    dpToPx(14f)
                ) -> true
                else -> false
            }
        })
    }

    // Keeps the selected item visible at the left or right edge when it is scrolled out of view
    override fun onDrawOver(
        c: Canvas, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        // Called every frame; null means no copy is drawn.
        getSelected()?.let { selectedItem ->
            getHeaderViewForItem(selectedItem, parent)?.let { header ->
                parent.layoutManager?.let { lm ->
                    val firstVisible = (lm as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisible = lm.findLastVisibleItemPosition()
                    val firstCompletelyVisible =
                        lm.findFirstCompletelyVisibleItemPosition()
                    val lastCompletelyVisible = lm.findLastCompletelyVisibleItemPosition()
                    // Cleared each frame so a side stays flagged only while its copy is drawn.
                    isLeft = false
                    isRight = false
                    // For example, with first visible 3, first completely visible 4 and selected
                    // 3, the item is half cut off on the left, so it is pinned there.
                    if (firstVisible > selectedItem || (firstVisible == selectedItem && firstVisible != firstCompletelyVisible)) {
                        drawLeft(c, header, parent.paddingLeft)
                        isLeft = true
                    } else if (selectedItem >= ITEM_IN_VIEW && (lastVisible < selectedItem || (lastVisible == selectedItem && lastVisible != lastCompletelyVisible))) {
                        drawRight(c, header, parent)
                        isRight = true
                    }
                }
            }
        }
    }

    /**
     * Reuses the cached view when both position and view type match; otherwise builds a new holder
     * outside the recycling pool and rebuilds the paints.
     */
    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
        if (itemPosition == RecyclerView.NO_POSITION) {
            return null
        }
        val headerType = adapter.getItemViewType(itemPosition)
        currentHeader?.let {
            if (it.first == itemPosition && it.second?.itemViewType == headerType) {
                return it.second?.itemView
            }
        }
        // This holder is never attached to the list, so it gets no layout pass from it;
        // fixLayoutSize supplies one.
        val headerHolder = adapter.createViewHolder(parent, headerType)
        adapter.onBindViewHolder(headerHolder, itemPosition)
        fixLayoutSize(parent, headerHolder.itemView)
        currentHeader = Pair(itemPosition, headerHolder)
        // Four density units; at density 3 the shadow is 12 pixels wide.
        shadowSize =
            Resources.getSystem().displayMetrics.density * 4
        // The shadow is darkest at x 0 (alpha 55) and fades to alpha 3 at shadowSize.
        shadowLeftPaint.shader = LinearGradient(
            0f, 0f, shadowSize, 0f, intArrayOf(
                Color.argb(55, 0, 0, 0),
                Color.argb(35, 0, 0, 0),
                Color.argb(3, 0, 0, 0)
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        // The gradient runs in the opposite direction: darkest at shadowSize, faintest at 0.
        shadowRightPaint.shader = LinearGradient(
            shadowSize, 0f, 0f, 0f, intArrayOf(
                Color.argb(55, 0, 0, 0),
                Color.argb(35, 0, 0, 0),
                Color.argb(3, 0, 0, 0)
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        // Fills the list's padding strips behind the copy so items do not show through.
        paddingPaint.color =
            parent.context.getColorFromResource(R.color.bottom_navigation_background)
        return currentHeader?.second?.itemView
    }

    /**
     * Order matters: the left padding strip comes first, then the copy shifted right by the
     * padding, then the shadow at the copy's right edge. save and restore keep the translations
     * local.
     */
    private fun drawLeft(c: Canvas, header: View, paddingLeft: Int) {
        c.save()
        c.translate(0f, 0f)
        c.drawRect(0F, 0F, paddingLeft.toFloat(), header.bottom.toFloat(), paddingPaint)
        c.translate(paddingLeft.toFloat(), 0f)
        header.draw(c)
        if (shadowSize > 0) {
            c.translate(header.right.toFloat(), header.top.toFloat())
            c.drawRect(0F, 0f, shadowSize, header.bottom.toFloat(), shadowLeftPaint)
        }
        c.restore()
    }

    /**
     * For example, on a 1080-pixel screen with 60 from dpToPx(20f), w is 255. With a 1080-pixel
     * list and 30 for 10dp, the copy starts at x 795.
     */
    private fun drawRight(c: Canvas, header: View, parent: RecyclerView) {
        c.save()
        val w = (Resources.getSystem().displayMetrics.widthPixels - dpToPx(20f)) / 4
        c.translate(parent.width.toFloat() - w - dpToPx(10f), parent.paddingTop.toFloat())
        header.draw(c)
        c.translate(w.toFloat(), 0f)
        c.drawRect(0f, 0f, parent.paddingRight.toFloat(), header.bottom.toFloat(), paddingPaint)
        if (shadowSize > 0) {
            // Translations accumulate, so stepping back w plus shadowSize puts the shadow just
            // left of the copy.
            c.translate(-shadowSize - w, parent.paddingTop.toFloat())
            c.drawRect(0F, header.top.toFloat(), shadowSize, header.bottom.toFloat(), shadowRightPaint)
        }
        c.restore()
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // The width is unconstrained so the copy takes its own width. It is then laid out at the
        // origin, which drawLeft and the touch test rely on.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    companion object {
        /**
         * Lowest selected position that may be pinned on the right edge.
         */
        private const val ITEM_IN_VIEW = 4
    }
}
