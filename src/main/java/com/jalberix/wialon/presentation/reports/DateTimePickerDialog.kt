/*
 * Shows a dialog for picking one end of a time interval, as a Conductor controller. A CalendarView
 * and a TimePicker both edit one Calendar, and a button swaps which of the two is visible. The
 * first constructor stores the Calendar, the optional bounds and the listener, and copies them
 * into the args Bundle. The Bundle constructor rebuilds the same state from those args.
 * onCreateView wires the listeners, and the date and time listeners change dateTime in place. Only
 * the OK button sends the result, as millis, to the target controller through OnDateTimeChanged,
 * and then pops the dialog.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import java.util.Calendar

/**
 * The two bounds on T make the listener both a Controller, which setTargetController needs, and an
 * OnDateTimeChanged, which the OK handler casts the target to.
 */
class DateTimePickerDialog<T> : Controller where T : Controller, T : DateTimePickerDialog.OnDateTimeChanged {
    /**
     * This is the value being edited. The first constructor stores the caller's Calendar reference
     * as is, so the picker listeners mutate that same object.
     */
    private lateinit var dateTime: Calendar
    private var isFrom: Boolean = true
    /**
     * True while the date picker is the visible one. Only the switch button flips it.
     */
    private var isDateMode: Boolean = true
    /**
     * The lower bound in epoch millis, or null for no bound. It limits the calendar and, on the
     * matching day, the time picker.
     */
    private var minTime: Long? = null
    /**
     * The upper bound in epoch millis, or null for no bound. Only the CalendarView's maxDate uses
     * it; the time picker does not check it.
     */
    private var maxTime: Long? = null

    interface OnDateTimeChanged {
        fun dateTimeChanged(isFrom: Boolean, dateTime: Long)
    }

    protected override fun onAttach(view: View) {
        super.onAttach(view)
    }

    protected override fun onDetach(view: View) {
        super.onDetach(view)
    }

    constructor(dateTime: Calendar, isFrom: Boolean, minTime: Long?, maxTime: Long?, listener: T) {
        this.isFrom = isFrom
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime
        // The bounds go into the args only when non-null. The restoring constructor then reads a
        // missing key back through its -1 default.
        getArgs().putSerializable(ARG_DATE_TIME, dateTime)
        getArgs().putBoolean(ARG_IS_FROM, isFrom)
        minTime?.let{
            getArgs().putLong(ARG_MIN_TIME, it)
        }
        maxTime?.let{
            getArgs().putLong(ARG_MAX_TIME, it)
        }
        // The OK handler reads the listener back through targetController instead of keeping its
        // own field.
        setTargetController(listener)
    }

    constructor(args: Bundle) : super(args) {
        this.dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        this.isFrom = args.getBoolean(ARG_IS_FROM)
        // -1 marks a missing bound, so a stored bound of exactly -1 ms would also come back as
        // null.
        this.minTime = args.getLong(ARG_MIN_TIME, -1).let { if (it == -1L) null else it }
        this.maxTime = args.getLong(ARG_MAX_TIME, -1).let { if (it == -1L) null else it }
    }

    protected override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView: View = container._inflate(R.layout.controller_date_time_picker)

        // isDateMode starts true, so the button starts out showing the time, the value of the
        // picker that is hidden.
        rootView.findViewById<Button>(R.id.switchButton).text = TimeUtils.timeFormat(rootView.context, dateTime.timeInMillis, dateTime.timeZone)

        rootView.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            (targetController as OnDateTimeChanged).dateTimeChanged(isFrom, dateTime.timeInMillis)
            router.popController(this@DateTimePickerDialog)
        }

        rootView.findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
            router.popController(this)
        }

        // Tapping the outer dialog_window frame closes the dialog without calling the listener,
        // the same as the dismiss button.
        rootView.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
            router.popController(this)
        }

        maxTime?.let {
            rootView.findViewById<CalendarView>(R.id.datePicker).maxDate = it
        }
        minTime?.let {
            rootView.findViewById<CalendarView>(R.id.datePicker).minDate = it
        }

        rootView.findViewById<TextView>(R.id.tv_title).text = if (isFrom) resources!!.getString(R.string.start_of_interval) else resources!!.getString(R.string.end_of_interval)

        // Before API 23 (M) the deprecated currentHour and currentMinute setters are used, because
        // hour and minute do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.findViewById<TimePicker>(R.id.timePicker).hour = dateTime.get(Calendar.HOUR_OF_DAY)
            rootView.findViewById<TimePicker>(R.id.timePicker).minute = dateTime.get(Calendar.MINUTE)
        } else {
            rootView.findViewById<TimePicker>(R.id.timePicker).currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
            rootView.findViewById<TimePicker>(R.id.timePicker).currentMinute = dateTime.get(Calendar.MINUTE)
        }

        rootView.findViewById<TimePicker>(R.id.timePicker).setIs24HourView(DateFormat.is24HourFormat(rootView.context))
        // minTime is enforced only when dateTime is on the same day as minTime. For example, with
        // a minimum of 09:30 on that day, picking 09:15 resets the picker to 09:30 and leaves
        // dateTime unchanged in this call.
        rootView.findViewById<TimePicker>(R.id.timePicker).setOnTimeChangedListener { view, hourOfDay, minute ->
            var needUpdateTime = true
            minTime?.toLong()?.let {
                // minCalendar uses the device's default time zone, while its fields are compared
                // with dateTime's fields in dateTime's own zone.
                val minCalendar = Calendar.getInstance()
                minCalendar.timeInMillis = minTime!!

                val minHour = minCalendar.get(Calendar.HOUR_OF_DAY)
                val minMinute = minCalendar.get(Calendar.MINUTE)
                // On the minimum day, a time before the minimum snaps back to it
                if ((minCalendar.get(Calendar.DAY_OF_MONTH)
                                == dateTime.get(Calendar.DAY_OF_MONTH))
                        && minCalendar.get(Calendar.MONTH) == dateTime.get(Calendar.MONTH)
                        && minCalendar.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR)
                        && (hourOfDay < minHour || hourOfDay == minHour && minute < minMinute)) {
                    needUpdateTime = false

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.findViewById<TimePicker>(R.id.timePicker).hour = minHour
                        view.findViewById<TimePicker>(R.id.timePicker).minute = minMinute
                    } else {
                        view.findViewById<TimePicker>(R.id.timePicker).currentHour = minHour
                        view.findViewById<TimePicker>(R.id.timePicker).currentMinute = minMinute
                    }
                }
            }
            if (needUpdateTime) {
                dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                dateTime.set(Calendar.MINUTE, minute)
                // Seconds are 0 for the start and 59 for the end. So an end time of 17:45 covers
                // up to 17:45:59, and milliseconds are left as they were.
                dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
            }
        }
        val calendar = Calendar.getInstance()
        // CalendarView works in the device time zone, so shift by the raw offset difference
        val timezoneOffsetDiff = calendar.timeZone.rawOffset - dateTime.timeZone.rawOffset
        rootView.findViewById<CalendarView>(R.id.datePicker).date = dateTime.timeInMillis - timezoneOffsetDiff
        // Only year, month and day are copied, so the chosen time of day is kept. CalendarView's
        // month is 0-based, like Calendar.MONTH.
        rootView.findViewById<CalendarView>(R.id.datePicker).setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
            dateTime.set(Calendar.YEAR, year)
            dateTime.set(Calendar.MONTH, month)
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        // Each tap fades the time picker and the date picker in opposite directions, each over 300
        // ms inside dialog_container.
        rootView.findViewById<Button>(R.id.switchButton).setOnClickListener {
            isDateMode = !isDateMode

            val fadeTransition = Fade()
            fadeTransition.duration = 300
            fadeTransition.addTarget(R.id.timePicker)
            TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.dialog_container), fadeTransition)
            setVisible(!isDateMode, rootView.findViewById(R.id.timePicker))

            val fadeDateTransition = Fade()
            fadeDateTransition.duration = 300
            fadeDateTransition.addTarget(R.id.datePicker)
            TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.dialog_container), fadeDateTransition)
            setVisible(isDateMode, rootView.findViewById(R.id.datePicker))

            // The button shows the value of the picker that is currently hidden
            if (isDateMode) {
                rootView.findViewById<Button>(R.id.switchButton).text = TimeUtils.timeFormat(rootView.context, dateTime.timeInMillis, dateTime.timeZone)
            } else {
                rootView.findViewById<Button>(R.id.switchButton).text = TimeUtils.dateFormat(rootView.context, dateTime.timeInMillis, dateTime.timeZone)
            }
        }

        return rootView
    }

    companion object {
        /**
         * Keys for the args Bundle. Both constructors must use the same keys.
         */
        private val ARG_DATE_TIME = ".date_time"
        private val ARG_IS_FROM = ".is_from"
        private val ARG_MIN_TIME = ".min_time"
        private val ARG_MAX_TIME = ".max_time"
    }

}
