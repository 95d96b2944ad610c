/*
 * Floating action button that draws its own compass bitmap and sizes itself to that bitmap. The
 * drawable is rasterised once at construction. rotate() builds a rotated copy, which onMeasure and
 * onDraw then use in place of the source bitmap.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wialon.R

class AntiAliasFloatingCompassButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {

	private var mRotatedBitmap: Bitmap? = null

	private lateinit var sourceBitmap: Bitmap
	private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val mMatrix = Matrix()
	private val mRotation: Float = 5f

	init {
		init()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// The size follows the rotated bitmap, whose bounding box grows with the angle: a 100×100
		// source turned 45 degrees becomes about 141×141.
		setMeasuredDimension((mRotatedBitmap ?: sourceBitmap).width, (mRotatedBitmap ?: sourceBitmap).height)
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		canvas?.drawBitmap(mRotatedBitmap ?: sourceBitmap, 0f, 0f, mPaint)
	}

	private fun init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null)
		val anvDr = ContextCompat.getDrawable(getContext(), R.drawable.ic_btn_compass)!!
		sourceBitmap = Bitmap.createBitmap(
			anvDr.intrinsicWidth,
			anvDr.intrinsicHeight,
			Bitmap.Config.ARGB_8888
		)
		val c = Canvas(sourceBitmap)
		anvDr.setBounds(0, 0, c.width, c.height)
		anvDr.draw(c)
	}

	fun rotate(angle: Float) {
		val mPivotX = sourceBitmap.width / 2.toFloat()
		val mPivotY = sourceBitmap.height / 2.toFloat()
		// postRotate adds to the rotation already held in the shared matrix, so angles accumulate:
		// rotate(10) followed by rotate(20) leaves the image turned 30 degrees from the source.
		mMatrix.postRotate(angle, mPivotX, mPivotY)
		// The copy is always cut from the unrotated source with filtering on, and it replaces the
		// previous rotated bitmap.
		mRotatedBitmap = Bitmap.createBitmap(
			sourceBitmap,
			0,
			0,
			sourceBitmap.width,
			sourceBitmap.height,
			mMatrix,
			true
		)
		invalidate()
	}
	}
