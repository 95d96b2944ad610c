/*
 * Draws a map scale bar with two rulers that share one horizontal line and both end at the view's
 * right edge: a feet/miles ruler labelled above the line and a meters/kilometers ruler labelled
 * below it. On each draw, the two ends of the view's midline are turned into map coordinates
 * through the registered AppMap, and the ground distance between them is measured. From that
 * distance, one round value is picked for each unit system, and it is doubled until its label fits
 * over its bar. Nothing is drawn until registerMap has supplied a map. Sizes, unit strings and
 * paints are set once in init.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.dpToPx

/**
 * Every constructor runs init, so the paints and sizes exist before onDraw can use them, whichever
 * constructor layout inflation calls.
 */
class ScaleLine : View {

    /**
     * This stays null until registerMap is called, and onDraw draws nothing while it is null.
     */
    private var map: AppMap? = null

    /**
     * These are unit labels read from string resources and appended after the formatted number.
     */
    private var mKm: String? = null
    private var mMeters: String? = null
    private var mMiles: String? = null
    private var mFoots: String? = null

    /**
     * These are filled in init and used with !! in drawing; the white *Stroke* paints are drawn
     * first and the black paints on top, which gives a white outline.
     */
    private var mLinePaint: Paint? = null
    private var mLineStrokePaint: Paint? = null

    /**
     * These are pixel sizes derived from display density in init; for example, at density 2,
     * mXOffset is 4 px and mYOffset is 16 px.
     */
    private var mLineWidth: Float = 0.toFloat()
    private var mTextSize: Float = 0.toFloat()
    private var mXOffset: Float = 0.toFloat()
    private var mYOffset: Float = 0.toFloat()
    
    private var mTextStrokeWidth: Float = 0.toFloat()

    private var mTextPaint: Paint? = null
    private var mTextStrokePaint: Paint? = null

    constructor(context: Context) : super(context) {

        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

        init()
    }

    /**
     * Reading the display density here lets the line width, text size and margins keep the same
     * physical size on any screen.
     */
    private fun init() {

        val resources = resources

        val displayMetrics = resources.displayMetrics

        mLineWidth = 1.6f * displayMetrics.density
        mTextSize = 12 * displayMetrics.density
        mXOffset = 2 * displayMetrics.density
        mYOffset = 8 * displayMetrics.density

        mKm = resources.getString(R.string.km)
        mMeters = resources.getString(R.string.m)
        mMiles = resources.getString(R.string.mi)
        mFoots = resources.getString(R.string.ft)

        // This outline width goes to both text paints, so the white halo around the labels matches
        // the stroke width of the black fill.
        mTextStrokeWidth = dpToPx(1f).toFloat()

        mLinePaint = Paint()
        mLinePaint!!.color = Color.parseColor("#FF000000")
        mLinePaint!!.isAntiAlias = true
        mLinePaint!!.strokeWidth = mLineWidth
        mLinePaint!!.style = Paint.Style.FILL

        // STROKE style on a rectangle draws its outline, so each bar gets a white border of
        // mLineWidth behind the black fill drawn later.
        mLineStrokePaint = Paint()
        mLineStrokePaint!!.color = Color.WHITE
        mLineStrokePaint!!.isAntiAlias = true
        mLineStrokePaint!!.strokeWidth = mLineWidth
        mLineStrokePaint!!.style = Paint.Style.STROKE
        mLineStrokePaint!!.strokeJoin = Paint.Join.MITER
        mLineStrokePaint!!.strokeMiter = 10f

        mTextPaint = Paint()
        mTextPaint!!.color = Color.parseColor("#FF000000")
        mTextPaint!!.isAntiAlias = true
        mTextPaint!!.textSize = mTextSize
        mTextPaint!!.style = Paint.Style.FILL
        mTextPaint!!.strokeWidth = mTextStrokeWidth

        mTextStrokePaint = Paint()
        mTextStrokePaint!!.color = Color.WHITE
        mTextStrokePaint!!.isAntiAlias = true
        mTextStrokePaint!!.textSize = mTextSize
        mTextStrokePaint!!.style = Paint.Style.STROKE
        mTextStrokePaint!!.strokeJoin = Paint.Join.MITER
        mTextStrokePaint!!.strokeMiter = 10f
        mTextStrokePaint!!.strokeWidth = mTextStrokeWidth
    }

    /**
     * This only stores the map and does not request a redraw itself, so the bar first appears on
     * the next invalidation of this view.
     */
    fun registerMap(map: AppMap) {

        this.map = map
    }

    override fun onDraw(canvas: Canvas) {

        if (map != null) {
            drawScaleLine(canvas)
        }
    }

    /**
     * The ruler length is ground distance times pixels per unit, which is derived from the real
     * span of the view's midline on the map.
     */
    private fun drawScaleLine(canvas: Canvas) {

        // The two sample points are mXOffset inside each side edge, on the vertical middle, so the
        // measured span matches the widest bar that can be drawn.
        val p1 = Point(mXOffset.toInt(), height / 2)
        val p2 = Point((width - mXOffset).toInt(), height / 2)

        val l1 = map?.fromScreenLocation(p1.x.toFloat(), p1.y.toFloat())
        val l2 = map?.fromScreenLocation(p2.x.toFloat(), p2.y.toFloat())

        // The method stops silently if either screen point cannot be mapped.
        if (l1 == null || l2 == null) return

        // These Location objects are built only to use distanceTo, which returns the geodesic
        // distance in meters as a float.
        val locationA = Location("")
        locationA.latitude = l1.latitude
        locationA.longitude = l1.longitude

        val locationB = Location("")
        locationB.latitude = l2.latitude
        locationB.longitude = l2.longitude

        // Both points share one y, so this equals p2.x - p1.x; for example, width 400 and mXOffset
        // 4 give 392 px.
        val widthLine = Math.sqrt(
            Math.pow((p1.x - p2.x).toDouble(), 2.0) +
                    Math.pow((p1.y - p2.y).toDouble(), 2.0))

        // Math.round turns the float distance into a whole number of meters before the feet value
        // and the pixel ratios are derived from it.
        var meters = Math.round(locationA.distanceTo(locationB)).toDouble()
        var foots = meters * METER_FOOTS

        // These are pixels per meter and pixels per foot; for example, 392 px over 1500 m gives
        // about 0.261 px per meter.
        val pMeters = widthLine / meters
        val pFoots = widthLine / foots

        // Each call returns a round step below the measured span, so the bar fits the view. For
        // example, 1500 m gives 1000 m, about 261 px, and 4921 ft gives 2000 ft, about 159 px.
        var meterValue = getScaleLineValueMeters(meters)
        var footsValue = getScaleLineValueFoots(foots)

        var pixelLineMeters = meterValue * pMeters
        var pixelLineFoots = footsValue * pFoots
        // The shared horizontal line runs as long as the longer of the two rulers.
        var maxWidth = if (pixelLineMeters > pixelLineFoots) pixelLineMeters else pixelLineFoots

        var footsText = scaleLineTextMilesFoots(footsValue.toFloat())
        var textBounds = Rect()

        // The label is measured with the stroke paint, which has the same text size as the fill
        // paint.
        mTextStrokePaint!!.getTextBounds(footsText, 0, footsText.length, textBounds)

        // The value doubles until the label takes no more than about 91% of its bar, so the text
        // never overhangs its tick. The line length is recomputed on every pass.
        while (textBounds.width() * 1.1 > pixelLineFoots) {

            footsValue *= 2
            pixelLineFoots = footsValue * pFoots
            maxWidth = if (pixelLineMeters > pixelLineFoots) pixelLineMeters else pixelLineFoots

            footsText = scaleLineTextMilesFoots(footsValue.toFloat())
            textBounds = Rect()

            mTextStrokePaint!!.getTextBounds(footsText, 0, footsText.length, textBounds)
        }

        // The text is right-aligned to the bar's right end and sits above the midline, at height/2
        // - height/8; the white outline is drawn before the black fill.
        canvas.drawText(
            footsText,
            width - mXOffset - textBounds.width(),
            (height / 2 - height / 8).toFloat(),
            mTextStrokePaint!!)

        canvas.drawText(
            footsText,
            width - mXOffset - textBounds.width(),
            (height / 2 - height / 8).toFloat(),
            mTextPaint!!)

        // The meter label goes through the same fit-and-double steps as the feet label, but it
        // sits below the line, at height/2 + height/3.
        var meterText = scaleLineTextKmMeters(meterValue.toFloat())

        textBounds = Rect()

        mTextStrokePaint!!.getTextBounds(meterText, 0, meterText.length, textBounds)

        while (textBounds.width() * 1.1 > pixelLineMeters) {

            meterValue *= 2
            pixelLineMeters = meterValue * pMeters
            maxWidth = if (pixelLineMeters > pixelLineFoots) pixelLineMeters else pixelLineFoots

            meterText = scaleLineTextKmMeters(meterValue.toFloat())

            textBounds = Rect()

            mTextStrokePaint!!.getTextBounds(meterText, 0, meterText.length, textBounds)
        }

        canvas.drawText(
            meterText,
            width - mXOffset - textBounds.width(),
            (height / 2 + height / 3).toFloat(),
            mTextStrokePaint!!)

        canvas.drawText(
            meterText,
            width - mXOffset - textBounds.width(),
            (height / 2 + height / 3).toFloat(),
            mTextPaint!!)

        // All three white outlines are drawn before any black fill, so no outline covers a black
        // part of the other shapes.
        canvas.drawRect(
            (width - mXOffset - maxWidth).toInt().toFloat(),
            height / 2 - mLineWidth / 2,
            width - mXOffset,
            height / 2 + mLineWidth / 2,
            mLineStrokePaint!!)

        // The feet tick marks the left end of the feet ruler and runs from mYOffset down to the
        // midline.
        canvas.drawRect(
            (width - mXOffset - pixelLineFoots).toInt().toFloat(),
            mYOffset,
            (width - mXOffset - pixelLineFoots).toInt() + mLineWidth,
            (height / 2).toFloat(),
            mLineStrokePaint!!)

        // The meter tick marks the left end of the meter ruler and runs from the midline down to
        // mYOffset above the bottom.
        canvas.drawRect(
            (width - mXOffset - pixelLineMeters).toInt().toFloat(),
            (height / 2).toFloat(),
            (width - mXOffset - pixelLineMeters).toInt() + mLineWidth,
            height - mYOffset,
            mLineStrokePaint!!)

        canvas.drawRect(
            (width - mXOffset - maxWidth).toInt().toFloat(),
            height / 2 - mLineWidth / 2,
            width - mXOffset,
            height / 2 + mLineWidth / 2,
            mLinePaint!!)

        canvas.drawRect(
            (width - mXOffset - pixelLineFoots).toInt().toFloat(),
            mYOffset,
            (width - mXOffset - pixelLineFoots).toInt() + mLineWidth,
            (height / 2).toFloat(),
            mLinePaint!!)

        canvas.drawRect(
            (width - mXOffset - pixelLineMeters).toInt().toFloat(),
            (height / 2).toFloat(),
            (width - mXOffset - pixelLineMeters).toInt() + mLineWidth,
            height - mYOffset,
            mLinePaint!!)
    }

    /**
     * Values of 1000 or more are shown in whole kilometers, so doubling 500 m gives the label "1"
     * plus the km string. The %.0f format rounds to a whole number, and the number is followed by
     * a space before the unit.
     */
    private fun scaleLineTextKmMeters(meters: Float): String {

        if (meters >= KM_METERS) {

            return String.format("%.0f ", meters / KM_METERS) + mKm!!
        } else {

            return String.format("%.0f ", meters) + mMeters!!
        }
    }

    /**
     * This works like the metric formatter, with MILE_FOOTS as the switch point. For example,
     * 10560 ft is shown as "2" followed by the mile string.
     */
    private fun scaleLineTextMilesFoots(foots: Float): String {

        if (foots >= MILE_FOOTS) {

            return String.format("%.0f ", foots / MILE_FOOTS) + mMiles!!
        } else {

            return String.format("%.0f ", foots) + mFoots!!
        }
    }

    /**
     * This returns the largest step of the 2-5-10 sequence that lies below the span. For example,
     * 750 gives 500, and 5 or less gives 2. Above 100 km, the steps are only 100 km, 500 km and
     * 1000 km.
     */
    private fun getScaleLineValueMeters(value: Double): Int {

        if (value <= 5) {

            return 2
        } else if (value < 10) {

            return 5
        } else if (value < 20) {

            return 10
        } else if (value < 50) {

            return 20
        } else if (value < 100) {

            return 50
        } else if (value < 200) {

            return 100
        } else if (value < 500) {

            return 200
        } else if (value < KM_METERS) {

            return 500
        } else if (value < KM_METERS * 2) {

            return KM_METERS
        } else if (value < KM_METERS * 5) {

            return KM_METERS * 2
        } else if (value < KM_METERS * 10) {

            return KM_METERS * 5
        } else if (value < KM_METERS * 20) {

            return KM_METERS * 10
        } else if (value < KM_METERS * 50) {

            return KM_METERS * 20
        } else if (value < KM_METERS * 100) {

            return KM_METERS * 50
        } else if (value < KM_METERS * 500) {

            return KM_METERS * 100
        } else if (value < KM_METERS * 1000) {

            return KM_METERS * 500
        } else {

            return KM_METERS * 1000
        }
    }

    /**
     * This uses the same stepping as the metric version, with 1, 2 and 5 miles steps taking over
     * once the span reaches 2000 ft.
     */
    private fun getScaleLineValueFoots(value: Double): Int {

        if (value <= 5) {

            return 2 // 2 feet
        } else if (value < 10) {

            return 5 // 5 feet
        } else if (value < 20) {

            return 10 // 10 feet
        } else if (value < 50) {

            return 20 // 20 feet
        } else if (value < 100) {

            return 50 // 50 feet
        } else if (value < 200) {

            return 100 // 100 feet
        } else if (value < 500) {

            return 200 // 200 feet
        } else if (value < 1000) {

            return 500 // 500 feet
        } else if (value < 2000) {

            return 1000 // 1000 feet
        } else if (value < MILE_FOOTS) {

            return 2000 // 2000 feet
        } else if (value < MILE_FOOTS * 2) {

            return MILE_FOOTS // 1 mile
        } else if (value < MILE_FOOTS * 5) {

            return MILE_FOOTS * 2 // 2 miles
        } else if (value < MILE_FOOTS * 10) {

            return MILE_FOOTS * 5 // 5 miles
        } else if (value < MILE_FOOTS * 20) {

            return MILE_FOOTS * 10 // 10 miles
        } else if (value < MILE_FOOTS * 50) {

            return MILE_FOOTS * 20 // 20 miles
        } else if (value < MILE_FOOTS * 100) {

            return MILE_FOOTS * 50 // 50 miles
        } else if (value < MILE_FOOTS * 200) {

            return MILE_FOOTS * 100 // 100 miles
        } else if (value < MILE_FOOTS * 500) {

            return MILE_FOOTS * 200 // 200 miles
        } else if (value < MILE_FOOTS * 1000) {

            return MILE_FOOTS * 500 // 500 miles
        } else if (value < MILE_FOOTS * 2000) {

            return MILE_FOOTS * 1000 // 1000 miles
        } else if (value < MILE_FOOTS * 5000) {

            return MILE_FOOTS * 2000 // 2000 miles
        } else if (value < MILE_FOOTS * 10000) {

            return MILE_FOOTS * 5000 // 5000 miles
        } else {

            return MILE_FOOTS * 10000 // 10000 miles
        }
    }

    /**
     * These hold conversion factors: feet per meter, feet per mile, and meters per kilometer.
     */
    companion object {

        private var METER_FOOTS = 3.28084
        private var MILE_FOOTS = 5280
        private var KM_METERS = 1000
    }
}
