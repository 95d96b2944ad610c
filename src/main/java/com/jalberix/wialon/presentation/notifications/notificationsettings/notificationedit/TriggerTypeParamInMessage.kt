/*
 * Conductor screen where the user edits a low and a high limit and picks the in-range or
 * out-of-range mode. Constructor values are copied into the args bundle so the Bundle constructor
 * can restore them. Text-change handlers show or hide the done button, and focus-loss handlers
 * pull one field to the other when the pair is out of order. Done sends the parsed pair and mode
 * to the target controller. Text of exactly "-" or "." counts as 0, and any other unparsable text
 * counts as 0.0.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_notification_edit_params_in_messages.view.*

/**
 * Controller for editing the low/high limits and the in/out range mode of a message parameter.
 */
class TriggerTypeParamInMessage<T> : Controller where T : Controller, T : TriggerTypeParamInMessage.MessageParameterListener {
    // These defaults are overwritten by either constructor before the view is built.
    private var lowLimit: Double = 0.0
    private var highLimit: Double = 100.0
    private var isInRange: Boolean = true

    constructor(lowLimit: Double, highLimit: Double, isInRange: Boolean, listener: T) : super() {
        this.lowLimit = lowLimit
        this.highLimit = highLimit
        this.isInRange = isInRange

        // These keys must match the ones read in the Bundle constructor. If a key is missing, the
        // Bundle getters return 0.0 or false.
        args.putDouble("lowLimit", lowLimit)
        args.putDouble("highLimit", highLimit)
        args.putBoolean("isInRange", isInRange)
        // The type bound on T makes the listener both a Controller and a MessageParameterListener,
        // so the cast in the done handler holds for this constructor.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        lowLimit = args.getDouble("lowLimit")
        highLimit = args.getDouble("highLimit")
        isInRange = args.getBoolean("isInRange")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_edit_params_in_messages)

        // The high value is set before any listener is attached, so it triggers no handler.
        view.highValueTextView.setText(highLimit.toString())

        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The done button shows only when this field is not blank and, if both fields have text,
        // low <= high. For example, low "5" with high "3" hides it, and low "-" with high "2"
        // reads as 0 <= 2 and shows it.
        view.lowValueTextView.onTextChanged {
            setVisible(!it.isBlank(), view.editDone)
            if (!it.isBlank() && !view.highValueTextView.text.isBlank()) {
                val highValue = view.highValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }.toDoubleOrNull() ?: 0.0
                val lowValue = view.lowValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }.toDoubleOrNull() ?: 0.0
                setVisible(lowValue <= highValue, view.editDone)
            }
        }

        view.highValueTextView.onTextChanged {
            // This first call only looks at this field's blankness. The second check runs only
            // when the other field also has text.
            setVisible(!it.isBlank(), view.editDone)
            if (!it.isBlank() && !view.lowValueTextView.text.isBlank()) {
                val highValue = view.highValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }.toDoubleOrNull() ?: 0.0
                val lowValue = view.lowValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }.toDoubleOrNull() ?: 0.0
                setVisible(highValue >= lowValue, view.editDone)
            }
        }

        // When the high field loses focus and is empty or below the low value, it takes the low
        // field's text. For example, low "10" with high "4" sets high to "10".
        view.highValueTextView.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val highValue = view.highValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }
                val lowValue = view.lowValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }

                // The emptiness test uses the raw text, not the value with "-" or "." mapped to
                // "0".
                if (view.highValueTextView.text.isEmpty()) {
                    view.highValueTextView.setText(view.lowValueTextView.text)
                } else {
                    if ((highValue.toDoubleOrNull() ?: 0.0) < (lowValue.toDoubleOrNull() ?: 0.0)) {
                        view.highValueTextView.setText(view.lowValueTextView.text)
                    }
                }
            }
        }

        // This mirrors the high field: on focus loss, an empty low value, or one above high, is
        // replaced by the high field's text.
        view.lowValueTextView.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val highValue = view.highValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }
                val lowValue = view.lowValueTextView.text.toString().let { value ->
                    if (value == "-" || value == ".") "0" else value
                }
                if (view.lowValueTextView.text.isEmpty()) {
                    view.lowValueTextView.setText(view.highValueTextView.text)
                } else {
                    if ((lowValue.toDoubleOrNull() ?: 0.0) > (highValue.toDoubleOrNull() ?: 0.0)) {
                        view.lowValueTextView.setText(view.highValueTextView.text)
                    }
                }
            }
        }

        // Unlike the high value, this is set after the listeners are attached.
        view.lowValueTextView.setText(lowLimit.toString())

        if (isInRange) {
            view.inOutRadioGroup.check(R.id.inRadioButton)
        } else {
            view.inOutRadioGroup.check(R.id.outRadioButton)
        }

        // The click hides the keyboard, then parses both fields the same way as the validators. It
        // reports isInRange as true only when the in button is checked.
        view.editDone.setOnClickListener {
            hideKeyboard()
            val highValue = view.highValueTextView.text.toString().let { value ->
                if (value == "-" || value == ".") "0" else value
            }.toDoubleOrNull() ?: 0.0
            val lowValue = view.lowValueTextView.text.toString().let { value ->
                if (value == "-" || value == ".") "0" else value
            }.toDoubleOrNull() ?: 0.0
            (targetController as MessageParameterListener).parameterChanged(
                lowValue, highValue,
                view.inOutRadioGroup.checkedRadioButtonId == R.id.inRadioButton
            )
        }


        return view
    }

    fun hideKeyboard() {
        // This throws when the controller is detached, and it expects the hosting activity to be a
        // MainActivity.
        val activity = activity ?: throw IllegalStateException("Not attached to Activity")
        (activity as MainActivity).hideSoftKeyboard()
    }

    /**
     * Receives the edited limits and the in/out range mode.
     */
    interface MessageParameterListener {
        fun parameterChanged(lowValue: Double, highValue: Double, isInRange: Boolean)
    }
}
