package com.jalberix.wialon.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * View pager whose pages change by swipe only when swiping is enabled (by default they change from the tabs only)
 */
class SwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isSwipeEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isSwipeEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        isSwipeEnabled && super.onTouchEvent(ev)
}
