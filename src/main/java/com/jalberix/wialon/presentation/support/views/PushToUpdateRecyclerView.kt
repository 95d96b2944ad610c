package com.jalberix.wialon.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler view that tells which way the user pulls the list and when a pull or a scroll ends,
 * so that more items can be loaded at the top or the bottom
 */
class PushToUpdateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var onScrollListener: OnScrollListener? = null
    private var lastY = 0f

    fun setOnRvScrollListener(listener: OnScrollListener?) {
        onScrollListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = e.y
            MotionEvent.ACTION_MOVE -> {
                if (e.y > lastY) {
                    onScrollListener?.onGoUp()
                } else if (e.y < lastY) {
                    onScrollListener?.onGoDown()
                }
                lastY = e.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // a pull at an end of the list doesn't scroll it, so no idle state follows
                if (scrollState == SCROLL_STATE_IDLE) {
                    onScrollListener?.onEndScroll(this)
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            onScrollListener?.onEndScroll(this)
        }
    }

    interface OnScrollListener {
        // the list moves towards its first item
        fun onGoUp()

        // the list moves towards its last item
        fun onGoDown()

        fun onEndScroll(recyclerView: PushToUpdateRecyclerView)
    }
}
