/*
 * A dialog-style controller lets the user pick landscape or portrait. It preselects the radio
 * button for the current choice. On OK it reports the checked choice to the target controller, and
 * it pops itself on OK, on dismiss, or on a click on the outer window frame. The choice is stored
 * in args by enum name, so a recreated controller restores it.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

class OrientationDialogController<T> : Controller
        where T : Controller, T : OrientationDialogController.TypeListener {

    companion object {
        /**
         * Each constant carries a separate string value; args store the constant's name, not this
         * value.
         */
        enum class Orientation(val value: String) {
            LANDSCAPE("landscap"), PORTRAIT("portrait");
        }
    }

    private var radioGroup: RadioGroup? = null
    // Default when neither constructor sets a type.
    private var selectedType = Orientation.LANDSCAPE

    // The listener becomes the target controller that receives typeChanged; the choice goes into
    // args for recreation.
    constructor(selectedType: Orientation, listener: T) {
        this.selectedType = selectedType
        args.putString("selectedType", selectedType.name)
        setTargetController(listener)
    }

    constructor(args: Bundle) : super(args) {
        // A missing key falls back to LANDSCAPE, while an unrecognised name makes valueOf throw
        // IllegalArgumentException.
        this.selectedType = Orientation.valueOf(args.getString("selectedType") ?: Orientation.LANDSCAPE.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup) =
            container._inflate(R.layout.controller_reports_change_orientation).apply {
                when (selectedType) {
                    // albumRadioButton is the button for LANDSCAPE.
                    Orientation.LANDSCAPE -> findViewById<RadioGroup>(R.id.radio_group).check(R.id.albumRadioButton)
                    Orientation.PORTRAIT -> findViewById<RadioGroup>(R.id.radio_group).check(R.id.portraitRadioButton)
                }
                findViewById<Button>(R.id.btn_ok).setOnClickListener {
                    // If no button is checked, the id matches neither branch, so no callback fires
                    // but the dialog still closes.
                    when (findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                        R.id.albumRadioButton -> (targetController as TypeListener).typeChanged(Orientation.LANDSCAPE)
                        R.id.portraitRadioButton -> (targetController as TypeListener).typeChanged(Orientation.PORTRAIT)
                    }
                    router.popController(this@OrientationDialogController)
                }
                findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
                    router.popController(this@OrientationDialogController)
                }
                // Clicks on the outer frame close the dialog without reporting a choice, the same
                // as dismiss.
                findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
                    router.popController(this@OrientationDialogController)
                }
                radioGroup = findViewById(R.id.radio_group)
            }

    // The target controller must implement this, because OK casts targetController to it.
    interface TypeListener {
        fun typeChanged(currentType: Orientation)
    }
}
