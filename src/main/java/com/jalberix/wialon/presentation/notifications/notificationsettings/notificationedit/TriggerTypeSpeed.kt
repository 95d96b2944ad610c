/*
 * Edits a notification's speed trigger as a Conductor screen, in one of two modes: a fixed range
 * with lower and upper speeds, or a road-limit mode with a single tolerance value. The listener
 * constructor stores the mode, the JSON parameter string and the unit code in the args bundle,
 * sets the listener as target controller and reads the limits out of the JSON. onCreateView fills
 * the form for the current mode, and the mode dialog calls typeChanged to switch it. Pressing done
 * rebuilds the parameter JSON and hands the target controller first the type, then the string.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_notification_edit_speed.view.*

class TriggerTypeSpeed<T>
    : com.bluelinelabs.conductor.Controller, TriggerTypeSpeedDialog.TypeListener
        where T : com.bluelinelabs.conductor.Controller, T : TriggerParameterListnerer,
              T : NotificationsTriggerTypeController.TypeListener {
    // Bundle keys under which the state survives recreation through the Bundle constructor.
    companion object {
        private const val ARG_LOW_SPEED = ".low_speed"
        private const val ARG_HIGH_SPEED = ".current_speed"
        private const val ARG_PARAMS = ".params"
        private const val ARG_MEASURE = ".measure"

        /**
         * SPEED_TYPE_LIMIT and SPEED_TYPE_GIS are the two mode values, while SPEED_TYPE is the
         * bundle key that holds one of them.
         */
        private const val SPEED_TYPE_LIMIT = "speed"
        private const val SPEED_TYPE_GIS = "speeding_gis"
        private const val SPEED_TYPE = ".speedType"
    }

    // Range shown in fixed mode; 0 and 100 remain when the JSON lacks either min_speed or
    // max_speed.
    private var  lowLimit: Int = 0
    private var  highLimit: Int = 100
    internal var  params: String
    // Tolerance shown in road mode, kept as the raw string from the JSON.
    private var  speedTolerance: String = "0"
    internal var speedType: String = ""
    // Unit code: 0 or 3 give km/h, any other value gives mph (see getSpeedUnits).
    private var measure: Int = 1

    // Restores from the bundle; the limits come from the keys parseParams wrote, and a missing int
    // key reads as 0. params is not parsed again here, so speedTolerance keeps "0" on this path.
    constructor(args: Bundle) : super(args) {
        lowLimit = args.getInt(ARG_LOW_SPEED)
        highLimit = args.getInt(ARG_HIGH_SPEED)
        params = args.getString(ARG_PARAMS) ?: "{}"
        speedType = args.getString(SPEED_TYPE) ?: SPEED_TYPE_LIMIT
        measure = args.getInt(ARG_MEASURE)
    }

    // Saves each value in args so the Bundle constructor can rebuild the controller, then parses
    // params to fill the limits.
    constructor(speedType: String, params: String, measure: Int, listener: T) {
        this.params = params
        this.speedType = speedType
        this.measure = measure
        args.putString(ARG_PARAMS, params)
        args.putString(SPEED_TYPE, speedType)
        this.args.putInt(ARG_MEASURE, measure)

        listener.let {
            this.targetController = it
        }
        parseParams()
    }

    private fun parseParams() {
        var paramsJson = JsonObject()
        try {
            // A parse failure or a non-object JSON leaves the empty object, so the defaults stay.
            paramsJson = JsonParser().parse(params).asJsonObject
        } catch (e: Exception) {
            // malformed params are treated as an empty object
        }

        if (paramsJson.has("min_speed") && paramsJson.has("max_speed")) {
            lowLimit = paramsJson.get("min_speed").asString.toDouble().toInt()
            highLimit = paramsJson.get("max_speed").asString.toDouble().toInt()
            args.putInt(ARG_LOW_SPEED, lowLimit)
            args.putInt(ARG_HIGH_SPEED, highLimit)
        }
        if (paramsJson.has("speeding_tolerance")) {
            speedTolerance = paramsJson.get("speeding_tolerance").asString
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_edit_speed)

        view.controlType.setOnClickListener { showChangeTypeDialog() }
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // An empty type or "speed" gives fixed mode; any other value gives road mode.
        if (speedType.isNullOrEmpty() || speedType == SPEED_TYPE_LIMIT) {
            setFixedType(view)
        } else {
            setRoadType(view)
        }

        // For the SPEED type, done shows only when both fields hold text. Then, for any type, if
        // both fields hold text, done shows only when low is below high; for example 80 and 60
        // hide it.
        view.lowSpeedTextView.onTextChanged {
            when(NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                NotificationType.SPEED -> {
                    setVisible(it.isNotBlank() && view.highSpeedTextView.text.isNotBlank(), view.editDone)
                }
                else -> {}
            }
            if (it.isNotBlank() && view.highSpeedTextView.text.isNotBlank()) {
                setVisible(view.lowSpeedTextView.text.toString().toInt() < view.highSpeedTextView.text.toString().toInt(), view.editDone)
            }
        }

        // Works like the low listener, but both checks run only for the SPEED type.
        view.highSpeedTextView.onTextChanged {
            when(NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                NotificationType.SPEED -> {
                    setVisible(it.isNotBlank() && view.lowSpeedTextView.text.isNotBlank(), view.editDone)
                    if (it.isNotBlank() && view.lowSpeedTextView.text.isNotBlank()) {
                        setVisible(view.highSpeedTextView.text.toString().toInt() > view.lowSpeedTextView.text.toString().toInt(), view.editDone)
                    }
                }
                else -> {}
            }
        }

        view.editDone.setOnClickListener {
            hideKeyboard()
            // Starts from the existing params so keys this screen does not own are kept; an empty
            // or "null" string starts from an empty object.
            val paramsJson = if (params.isNullOrEmpty() || params == "null") JsonObject() else JsonParser().parse(params).asJsonObject
            // The sensor, bound and merge keys get defaults only when they are absent, so values
            // already present pass through unchanged.
            if (!paramsJson.has("sensor_type")) {
                paramsJson.addProperty("sensor_type", "")
            }

            if (!paramsJson.has("sensor_name_mask")) {
                paramsJson.addProperty("sensor_name_mask", "")
            }

            if (!paramsJson.has("lower_bound")) {
                paramsJson.addProperty("lower_bound", 0)
            }
            if (!paramsJson.has("upper_bound")) {
                paramsJson.addProperty("upper_bound", 0)
            }
            if (!paramsJson.has("merge")) {
                paramsJson.addProperty("merge", 0)
            }

            // All three speed keys are cleared before the mode's own keys are added, so the result
            // holds the keys of one mode only.
            if (paramsJson.has("min_speed")) {
                paramsJson.remove("min_speed")
            }

            if (paramsJson.has("max_speed")) {
                paramsJson.remove("max_speed")
            }

            if (paramsJson.has("speeding_tolerance")) {
                paramsJson.remove("speeding_tolerance")
            }

            // Road mode stores the low field as a string tolerance; any other type stores both
            // fields as integers. The target controller must implement both listener interfaces,
            // since it is cast to each. It gets the type before the parameter string.
            val type =  NotificationType.fromString(speedType) ?: NotificationType.SPEED
            when(type) {
                NotificationType.SPEED_GIS -> {
                    paramsJson.addProperty("speeding_tolerance",  view.lowSpeedTextView.text.toString())
                }
                else -> {
                    paramsJson.addProperty("min_speed",  view.lowSpeedTextView.text.toString().toInt())
                    paramsJson.addProperty("max_speed", view.highSpeedTextView.text.toString().toInt())
                }
            }

            (targetController as NotificationsTriggerTypeController.TypeListener).typeChanged(type)
            (targetController as TriggerParameterListnerer).parametersChanged(paramsJson.toString())

        }

        return view
    }


    // Pushes the mode dialog with a fade and passes this controller as its listener, so the choice
    // comes back through typeChanged.
    private fun showChangeTypeDialog() {
        router.pushController(RouterTransaction.with(TriggerTypeSpeedDialog(speedType, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    // Called by the dialog and needs a created view. Only "speeding_gis" selects road mode here;
    // every other value selects fixed mode.
    override fun typeChanged(currentType: String) {
        speedType = currentType
        when(speedType) {
                SPEED_TYPE_GIS -> {
                    setRoadType(view!!)
                }
                else-> {
                    setFixedType(view!!)
                }
            }

    }

    // Refills both fields from the parsed limits, so anything typed in the other mode is replaced,
    // and shows the upper field that road mode hides.
    private fun setFixedType(view: View) {
        view.highSpeedTextView.setText(highLimit.toString())
        view.highSpeedTextView.onFocusChangeListener = TriggerTypeSpeedSetFixedTypeClosure(view)
        view.inputLayoutMax.setVisibilityVisible()
        view.lowSpeedTextView.onFocusChangeListener = TriggerTypeSpeedSetFixedTypeClosure2(view)
        view.lowSpeedTextView.setText(lowLimit.toString())
        view.permittedSpeedTextView.text = resources?.getString(R.string.notification_speed_control_type_fixed)
        view.inputLayoutMin.hint = "${resources?.getString(R.string.value_from)}, ${getSpeedUnits()}"
        view.inputLayoutMax.hint = "${resources?.getString(R.string.value_to)}, ${getSpeedUnits()}"
        view.controlTypeHint.text = resources?.getString(R.string.notification_speed_control_type_fixed)
    }

    // Reuses the low field for the tolerance and hides the upper field; the second assignment to
    // permittedSpeedTextView is the text that stays.
    private fun setRoadType(view: View) {
        view.controlTypeHint.text = resources?.getString(R.string.notification_speed_control_type_road)
        view.permittedSpeedTextView.text = resources?.getString(R.string.notification_speed_control_type_road)
        view.inputLayoutMin.hint = ""
        view.lowSpeedTextView.setText(speedTolerance)
        view.inputLayoutMax.setVisibilityGone()
        view.permittedSpeedTextView.text = resources?.getString(R.string.notification_speed_control_type_road_hint) + ", ${getSpeedUnits()}"
    }

    // Needs an attached activity; for example, measure 3 gives km/h and measure 1 gives mph.
    private fun getSpeedUnits() =
            if (measure == 0 || measure == 3)
                activity!!.getString(R.string.km_h)
            else
                activity!!.getString(R.string.mph)

    // Throws IllegalStateException when detached; otherwise casts the activity to MainActivity
    // before hiding the keyboard.
    fun hideKeyboard() {
        activity?.let { hideSoftKeyboard(it as MainActivity) }
                ?: throw IllegalStateException("Not attached to Activity")
    }
}
