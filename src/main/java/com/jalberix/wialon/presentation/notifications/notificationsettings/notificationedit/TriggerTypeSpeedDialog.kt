/*
 * A Conductor controller that acts as a dialog for choosing between the "speed" and "speeding_gis"
 * trigger types. The secondary constructor saves the starting type in the args Bundle and sets the
 * listener as target controller. The init block reads that value back, so a controller rebuilt
 * from its Bundle keeps the choice. OK reports the checked option to the target through
 * TypeListener and pops; cancel and tapping the backdrop only pop.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioGroup

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

class TriggerTypeSpeedDialog<T>(args: Bundle) : Controller(args)
        where T : Controller, T : TriggerTypeSpeedDialog.TypeListener {

    interface TypeListener {
        fun typeChanged(currentType: String)
    }

    private var selectedType: String = "speed"

    private var radioGroup: RadioGroup? = null

    /**
     * The primary constructor and init run first and find an empty Bundle, so selectedType is
     * "speed" until this body overwrites it and stores it in args.
     */
    constructor(selectedType: String, listener: T) : this(Bundle()) {
        this.selectedType = selectedType

        args.putString(SELECTED_TYPE, this.selectedType)
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = container._inflate(R.layout.controller_notification_change_type_speed)

        // Any other value leaves no button checked, and OK then just pops without calling
        // typeChanged.
        when (selectedType) {
            "speed" -> {
                rootView.findViewById<RadioGroup>(R.id.radio_group)
                    .check(R.id.fixedRadioButton)
            }

            "speeding_gis" -> {
                rootView.findViewById<RadioGroup>(R.id.radio_group)
                    .check(R.id.roadRadioButton)
            }

        }


        rootView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // With nothing checked the id is -1, so no branch matches and no callback is made.
            when (rootView.findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId) {
                R.id.fixedRadioButton -> {
                    (targetController as TypeListener).typeChanged("speed")
                }

                R.id.roadRadioButton -> {
                    (targetController as TypeListener).typeChanged("speeding_gis")
                }
            }

            router.popController(this)
        }

        rootView.findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
            router.popController(this)
        }

        rootView.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
            router.popController(this)
        }

        radioGroup = rootView.findViewById(R.id.radio_group)

        return rootView
    }

    companion object {
        private const val SELECTED_TYPE = "selectedType"
    }

    init {
        // Runs after the property initializers, so on restore the saved type replaces the "speed"
        // default, which stays only if the key is missing.
        selectedType = args.getString(SELECTED_TYPE, selectedType)
    }
}
