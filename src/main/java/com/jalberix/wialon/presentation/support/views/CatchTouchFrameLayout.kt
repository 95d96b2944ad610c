package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Frame layout that reports every touch on it (e.g. on the map it holds) to its listener
 */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: CatchTouchFrameLayoutListener? = null

    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }
}
