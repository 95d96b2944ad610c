/*
 * Provides a compound view of six color buttons that tracks one chosen color and reports it to a
 * listener. Button clicks and selectColor both clear the selection on the direct children, set
 * currentColor and mark the matching button. Every non-null assignment to currentColor notifies
 * onColorChangedListener with an alpha-masked copy. The stored value itself stays unmasked. The
 * listener must be set before a selection for that selection to be reported.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getColor

class ColorSelectorView : ConstraintLayout {

    /**
     * Stores the value unmasked and notifies on every non-null assignment, even when the value
     * repeats. Assigning null clears the color without any callback.
     */
    var currentColor: Int? = null
        set(value) {
            field = value
            value?.let{ color ->
                onColorChangedListener?.colorChanged(color and COLOR_WITHOUT_ALPHA)
            }
        }
    var onColorChangedListener: OnColorChangedListener? = null

    /**
     * The shorter constructors delegate down to the three-argument one, so init runs exactly once
     * per instance.
     */
    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // By default the view fills its parent's width and wraps its content height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        _inflate(R.layout.view_color_selector, true)

        // All six buttons share one handler, which branches on the clicked view's id.
        findViewById<Button>(R.id.blueButton).setOnClickListener { onButtonClick(it) }
        findViewById<Button>(R.id.purpleButton).setOnClickListener { onButtonClick(it) }
        findViewById<Button>(R.id.redButton).setOnClickListener { onButtonClick(it) }
        findViewById<Button>(R.id.greenButton).setOnClickListener { onButtonClick(it) }
        findViewById<Button>(R.id.brownButton).setOnClickListener { onButtonClick(it) }
        findViewById<Button>(R.id.orangeButton).setOnClickListener { onButtonClick(it) }
    }

    private fun onButtonClick(view: View?) {
        // Clearing first means at most one direct child ends up selected after the click.
        unSelectAll()
        // An unknown or null id leaves currentColor and the listener untouched, but the view is
        // still marked selected.
        when (view?.id) {
            R.id.blueButton -> {
                currentColor = getColor(context, R.color.color_selector_blue)
            }
            R.id.purpleButton -> {
                currentColor = getColor(context, R.color.color_selector_purple)
            }
            R.id.redButton -> {
                currentColor = getColor(context, R.color.color_selector_red)
            }
            R.id.greenButton -> {
                currentColor = getColor(context, R.color.color_selector_green)
            }
            R.id.brownButton -> {
                currentColor = getColor(context, R.color.color_selector_brown)
            }
            R.id.orangeButton -> {
                currentColor = getColor(context, R.color.color_selector_orange)
            }
        }
        view?.isSelected = true
    }

    private fun unSelectAll() {
        // Walks only the direct children of this layout.
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = false
        }
    }

    /**
     * Resolves each resource color on every call and compares it exactly, alpha included, with the
     * given value. A match stores it, notifies the listener and highlights that button.
     */
    fun selectColor(color: Int?) {
        unSelectAll()
        when (color) {
            getColor(this.context, R.color.color_selector_blue) -> {
                currentColor = getColor(context, R.color.color_selector_blue)
                findViewById<Button>(R.id.blueButton).isSelected = true
            }
            getColor(this.context, R.color.color_selector_purple) -> {
                currentColor = getColor(context, R.color.color_selector_purple)
                findViewById<Button>(R.id.purpleButton).isSelected = true
            }
            getColor(this.context, R.color.color_selector_red) -> {
                currentColor = getColor(context, R.color.color_selector_red)
                findViewById<Button>(R.id.redButton).isSelected = true
            }
            getColor(this.context, R.color.color_selector_green) -> {
                currentColor = getColor(context, R.color.color_selector_green)
                findViewById<Button>(R.id.greenButton).isSelected = true
            }
            getColor(this.context, R.color.color_selector_brown) -> {
                currentColor = getColor(context, R.color.color_selector_brown)
                findViewById<Button>(R.id.brownButton).isSelected = true
            }
            getColor(this.context, R.color.color_selector_orange) -> {
                currentColor = getColor(context, R.color.color_selector_orange)
                findViewById<Button>(R.id.orangeButton).isSelected = true
            }
            else -> {
                // Colors that are not in the palette are kept as they are, with no button
                // highlighted. A null value clears the color silently.
                currentColor = color
            }
        }
    }

    companion object {
        /**
         * The listener receives color AND this mask, which keeps RGB and cuts alpha down to its
         * top bit. For example, 0xFF336699 becomes 0x80336699, and 0x00336699 becomes 0x00336699.
         */
        private const val COLOR_WITHOUT_ALPHA = 0x80FFFFFF.toInt()
    }
}
