/*
 * Edits a minimum and maximum visibility in two numeric fields and returns the pair to the
 * controller that opened it. The bounds are kept in args so the Bundle constructor can rebuild the
 * screen, and the listener is held as targetController. Input filters block out-of-range
 * keystrokes, text watchers show done only for a filled and ordered pair, and done notifies the
 * target before popping.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_geofences_visibility.view.*

class EditVisibilityController<T> : Controller
        where T: Controller,
              T : EditVisibilityController.VisibilityListener {

    private var minVisibility = MIN_VISIBILITY
    private var maxVisibility = MAX_VISIBILITY

    constructor(minVisibility: Int, maxVisibility: Int, listener: T) : super() {
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility
        args.putInt(ARG_MIN_VISIBILITY, minVisibility)
        args.putInt(ARG_MAX_VISIBILITY, maxVisibility)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        minVisibility = args.getInt(ARG_MIN_VISIBILITY)
        maxVisibility = args.getInt(ARG_MAX_VISIBILITY)
    }

    // Accepts an edit only if the resulting text is a number within the visibility range
    private val inputFilters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        try {
            // Removes the replaced range from the current text, then inserts source at dstart. For
            // example, dest "1" with "5" appended gives "15", which is accepted, but dest "2" with
            // "2" appended gives "22", which is above 19 and rejected.
            val input = dest.toString().substring(0, dstart) +
                    dest.toString().substring(dend, dest.toString().length)
            //building new input
            val new = input.substring(0, dstart) +
                    source.toString() +
                    input.substring(dstart, input.length)

            // An empty result is allowed so the user can clear a field, and the done button's
            // visibility handles that case.
            if (new.isEmpty()) return@InputFilter null
            val visibility = new.toInt()
            // Checks against the fixed companion limits, not this instance's minVisibility and
            // maxVisibility.
            if (MIN_VISIBILITY <= visibility && MAX_VISIBILITY >= visibility) return@InputFilter null
        } catch (e: java.lang.NumberFormatException) {
        }
        // Returning the replaced span leaves dest unchanged, which rejects the edit. This also
        // covers non-numeric text that throws in toInt.
        dest.subSequence(dstart, dend)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_geofences_visibility).apply {
            initTextViews(this)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            editDone.setOnClickListener {
                // The listener gets both parsed values before this controller is popped. toInt
                // relies on both fields being non-blank and numeric, which the filters and
                // watchers keep.
                hideKeyboard()
                (targetController as VisibilityListener).visibilityChanged(
                        minVisibilityTextView.text.toString().toInt(),
                        maxVisibilityTextView.text.toString().toInt()
                )
                router.popController(this@EditVisibilityController)
            }
        }
    }

    private fun initTextViews(content: View) {
        val minVisibilityTextView = content.minVisibilityTextView.apply {
            setText(minVisibility.toString())
        }
        val maxVisibilityTextView = content.maxVisibilityTextView.apply {
            setText(maxVisibility.toString())
        }
        minVisibilityTextView.setFilters(inputFilters)
        maxVisibilityTextView.setFilters(inputFilters)

        // Done stays hidden while either field is blank or min exceeds max. For example, min 5 and
        // max 3 hides it, while 3 and 5 shows it.
        content.minVisibilityTextView.onTextChanged {
            content.editDone.setVisible(it.isNotBlank() && maxVisibilityTextView.text.isNotBlank())
            if (it.isNotBlank() && maxVisibilityTextView.text.isNotBlank()) {
                content.editDone.setVisible(
                        minVisibilityTextView.text.toString().toInt() <=
                                maxVisibilityTextView.text.toString().toInt()
                )
            }
        }
        content.maxVisibilityTextView.onTextChanged {
            content.editDone.setVisible(it.isNotBlank() && minVisibilityTextView.text.isNotBlank())
            if (it.isNotBlank() && minVisibilityTextView.text.isNotBlank()) {
                content.editDone.setVisible(
                        maxVisibilityTextView.text.toString().toInt() >=
                                minVisibilityTextView.text.toString().toInt()
                )
            }
        }
    }

    private fun hideKeyboard() {
        if (activity != null) {
            hideSoftKeyboard(activity)
        }
    }

    interface VisibilityListener {
        fun visibilityChanged(minVisibility: Int, maxVisibility: Int)
    }

    companion object {
        private const val ARG_MIN_VISIBILITY = ".min_visibility"
        private const val ARG_MAX_VISIBILITY = ".max_visibility"

        /**
         * This fixed range is enforced by the input filters, independent of the bounds passed in.
         */
        const val MIN_VISIBILITY = 1
        const val MAX_VISIBILITY = 19
    }

}
