/*
 * Shows a PDF as pages stacked vertically: setPdf opens a PdfRenderer, and the private adapter
 * renders each requested page into a TouchImageView at twice the page size.
 * VerticalPageTransformer makes this horizontal ViewPager look vertical by cancelling the sideways
 * offset and moving pages along Y. Touch events have their axes swapped before the base pager sees
 * them. On finger-up, a vertical move beyond a threshold jumps one page. Until setPdf has set an
 * adapter, onTouchEvent returns false.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.io.IOException

class PdfView : ViewPager {

    /**
     * Measured in pixels on the swapped axis, that is, vertical movement rescaled to the view
     * width.
     */
    private val SWIPE_X_MIN_THRESHOLD = 50f
    var sx = 0f
    var mStartDragX = 0f

    private var pdfRender: PdfRenderer? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    @Throws(Throwable::class)
    fun setPdf(input: ParcelFileDescriptor) {
        // Detaching the adapter first lets the pager destroy pages opened from the old renderer
        // before that renderer is closed.
        adapter = null
        pdfRender?.close()

        try {
            pdfRender = PdfRenderer(input)
        } catch (e: IOException) {
            throw RuntimeException(e)

        }
        adapter = PdfAdapter(context, pdfRender!!)
    }

    @Throws(Throwable::class)
    fun setPdf(file: File) {

        try {
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

            setPdf(descriptor)

        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    private fun init() {
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Mutates ev in place, swapping the axes and rescaling each to the other dimension, and
     * applying it twice restores the point. With width 1000 and height 2000, (300, 800) becomes
     * (400, 600), then (300, 800) again.
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()

        val newX = ev.y / height * width
        val newY = ev.x / width * height

        ev.setLocation(newX, newY)

        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))

        if (ev.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) {
            // ev is still swapped here, so sx holds the vertical position rescaled to the width.
            sx = ev.x

        }
        // The second swap gives ev back its original coordinates.
        swapXY(ev)

        return intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (adapter == null) {
            return false
        }

        if (currentItem < 0 && currentItem >= adapter!!.count) {
            swapXY(event)
            mStartDragX = 0f
            return super.onTouchEvent(swapXY(event))
        }

        swapXY(event)

        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            mStartDragX = event.x

            // Example with width 1000 and height 2000: down at y 800 gives sx 400, and up at y
            // 1000 gives 500. That is a downward move of 100, over 50, so the previous page opens
            // unless the first is showing.
            if (sx < mStartDragX && mStartDragX - sx > SWIPE_X_MIN_THRESHOLD && currentItem > 0) {
                setCurrentItem(currentItem - 1, true)
                return true
            }

            if (sx > mStartDragX && sx - mStartDragX > SWIPE_X_MIN_THRESHOLD && currentItem < adapter!!.count - 1) {
                mStartDragX = 0f
                setCurrentItem(currentItem + 1, true)
                return true

            }
        }

        // Undo the swap, then swap again so the base pager reads vertical movement as horizontal.
        swapXY(event)
        return super.onTouchEvent(swapXY(event))

    }

    private class PdfAdapter(
        private val context: Context,
        private val renderer: PdfRenderer
    ) : PagerAdapter() {

        private var currentPage: PdfRenderer.Page? = null

        override fun getCount() = renderer.pageCount

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // PdfRenderer allows only one open page, so the previous one is closed first.
            closeCurrentPage()

            currentPage = renderer.openPage(position)
            // A 595×842 page gives a 1190×1684 ARGB_8888 bitmap, about 8 MB.
            val width = currentPage!!.width * 2
            val height = currentPage!!.height * 2
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            currentPage!!.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            val touchImageView = TouchImageView(context)

            touchImageView.setImageBitmap(bitmap)
            container.addView(touchImageView)
            return touchImageView
        }


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Closes whichever page is open, which need not be the one at position, since its
            // bitmap is already drawn.
            closeCurrentPage()
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        private fun closeCurrentPage() {
            try {
                currentPage?.close()
            } catch (e: Exception) {
                // the page may already be closed
            }
        }
    }

    private inner class VerticalPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {

            when {
                position < -1 -> view.alpha = 0f

                position <= 1 -> {
                    view.alpha = 1f
                    // Cancels the pager's horizontal shift and moves the page by its height
                    // instead, so a page at position 1 sits directly below.
                    view.translationX = view.width * -position
                    val yPosition = position * view.height
                    view.translationY = yPosition
                }
                else -> view.alpha = 0f
            }
        }
    }
}
