/*
 * Shows an image fitted and centered in the view, lets the user pinch-zoom it between 1x and 4x,
 * and lets them drag it while zoomed. The image matrix is a fit matrix, recomputed when the size
 * or the bitmap changes, followed by a zoom matrix that holds the pinch scaling and the drags;
 * refitting resets the zoom. While zoomed, the view stops its parent from intercepting touches, so
 * drags pan the image.
 */
package com.jalberix.wialon.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that zooms with two fingers and pans the zoomed image with one
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private var zoom = 1f
    private val last = PointF()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new zoom is clamped and only the allowed ratio is applied: at zoom 3.5 a scale
            // factor of 1.5 gives 4, so the matrix scales by 4/3.5, about 1.14, around the pinch
            // focus.
            val newZoom = (zoom * detector.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            val factor = newZoom / zoom
            zoom = newZoom
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    override fun setImageBitmap(bm: android.graphics.Bitmap?) {
        super.setImageBitmap(bm)
        fitImage()
    }

    // The whole image centered in the view, unzoomed
    private fun fitImage() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // Takes the smaller ratio so the whole image fits: a 200×100 image in a 400×400 view
        // scales by 2 and is moved down 100 to center it.
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        baseMatrix.setScale(scale, scale)
        baseMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        zoomMatrix.reset()
        zoom = 1f
        applyMatrix()
    }

    private fun applyMatrix() {
        imageMatrix = Matrix(baseMatrix).apply { postConcat(zoomMatrix) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> last.set(event.x, event.y)
            MotionEvent.ACTION_POINTER_UP -> {
                // When one of two fingers lifts, the drag continues from the other finger, so the
                // image doesn't jump.
                val index = if (event.actionIndex == 0) 1 else 0
                last.set(event.getX(index), event.getY(index))
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && zoom > MIN_ZOOM) {
                zoomMatrix.postTranslate(event.x - last.x, event.y - last.y)
                applyMatrix()
                last.set(event.x, event.y)
            }
        }
        // an unzoomed page leaves the swipes to its pager
        parent?.requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM)
        // Always consumes the touch, so the view keeps getting the rest of the gesture.
        return true
    }

    companion object {
        private const val MIN_ZOOM = 1f
        private const val MAX_ZOOM = 4f
    }
}
