/*
 * A list-row widget that shows one tracked unit: its name, icon, speed, ignition, when its current
 * state began and how long ago, distance and address. All data arrives through setUnitModel, which
 * keeps the model in unit and picks one of two layouts. In the no-data layout, a no-data label
 * replaces the row's details. Otherwise, the position block and state block each fill their own
 * views through the private setters. Every setter looks its child view up by id in the layout that
 * init inflates, so init must run before any of them. Most setters skip the write when the view
 * already holds the same text.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.durationTimeFormatter
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.speedFormatted
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.views.AddressTextView
import com.jalberix.wialon.presentation.support.views.IconImageView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

class UnitView : ConstraintLayout {

    /**
     * Holds the last model passed to setUnitModel; nothing in this class reads it back.
     */
    var unit: UnitModel? = null

    /**
     * The one- and two-argument constructors delegate down to the three-argument one, so init runs
     * exactly once whatever constructor the framework picks.
     */
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        init()

    }


    /**
     * Inflates view_unit with attachToRoot true, so the layout's children become children of this
     * view and findViewById can reach them. It also starts the address text empty.
     */
    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_unit, this, true)

        (findViewById<AddressTextView>(R.id.addressTextView)).run {
            this.text = ""
        }
    }

    /**
     * Calls setIconUrl only when the URL differs from the view's current iconUrl, so rebinding the
     * same unit does not reload its icon.
     */
    fun setUnitIcon(url: String) {
        findViewById<IconImageView>(R.id.unitIconImageView).let {
            if (it.iconUrl != url) {
                it.setIconUrl(url)
            }
        }
    }

    /**
     * A true argument hides the state icon. A false argument shows the icon and also hides the
     * speed button through setSpeed(null), so a stopped unit never shows a speed.
     */
    private fun setUnitStateIcon(isMoving: Boolean) {
        if (isMoving) {
            findViewById<ImageView>(R.id.unitStateIconImageView).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.unitStateIconImageView).visibility = View.VISIBLE
            setSpeed(null)
        }
    }


    /**
     * Writes the unit name into the view whose id is dateTextView, skipping the write when the
     * text is already equal.
     */
    private fun setName(name: String?) {
        findViewById<TextView>(R.id.dateTextView).let {
            if (it.text != name) {
                it.text = name
            }
        }
    }


    /**
     * A null speed hides the button with GONE and returns early. measure defaults to 0 and is
     * passed straight to speedFormatted with the two green styles. If the formatted result is
     * empty, the button keeps whatever text and visibility it had before.
     */
    private fun setSpeed(speed: Int?, measure: Int = 0) {
        if (speed == null) {
            findViewById<Button>(R.id.speedTextView).visibility = View.GONE
            return
        }
        val spannableString = speedFormatted(
            measure, speed,
            R.style.Roboto10spMediumGreen, R.style.Roboto8spGreen, context
        )
        if (spannableString.isNotEmpty()) {
            findViewById<Button>(R.id.speedTextView).let {
                // Visibility and text change together, and only when the text differs from what is
                // already shown.
                if (it.text != spannableString) {
                    it.visibility = View.VISIBLE
                    it.text = spannableString
                }
            }
        }
    }


    /**
     * timeMs is in milliseconds. A time on the server's current calendar day shows a lowercased
     * clock time. Any other day shows day and month, and a missing time shows " - ".
     */
    private fun setStartTime(timeMs: Long?, serverTimeInMs: Long, serverTimeZone: SimpleTimeZone) {
        val formattedTime: String
        if (timeMs != null) {
            formattedTime = if (isToday(timeMs, serverTimeInMs, serverTimeZone)) {
                var timeFormat = TimeUtils.timeFormat(context, timeMs, serverTimeZone)
                    .lowercase(Locale.getDefault())
                val amPmSuffix = TimeUtils.getAmPmSuffix(timeMs, serverTimeZone).lowercase(Locale.getDefault())
                // Strip whitespace inside the am/pm suffix
                if (timeFormat.indexOf(amPmSuffix) != -1) {
                    // Example: if timeFormat is "9:05 a. m." and the suffix is "a. m.", the result
                    // is "9:05 a.m.".
                    timeFormat =
                        timeFormat.removeSuffix(amPmSuffix) + amPmSuffix.replace("\\s".toRegex(), "")
                }
                timeFormat
            } else {
                TimeUtils.dayMonthFormat(timeMs, serverTimeZone)
            }
        } else {
            formattedTime = " - "
        }

        val spannableString = twoFontFormatted(
            context, formattedTime,
            R.style.Roboto16spMediumBlack, R.style.Roboto13spBlack
        )

        findViewById<TextView>(R.id.dayOfWeekTextView).let {
            // The check compares the view's text with the plain formattedTime string, while the
            // value written is the styled spannable.
            if (it.text != formattedTime) {
                it.text = spannableString
            }
        }
    }

    /**
     * Both instants are read in the server's time zone, so "today" follows the server's calendar
     * and not the device's. For example, 23:30 and 00:10 the next morning give different
     * DAY_OF_YEAR values and return false. Comparing ERA and YEAR as well stops the same day
     * number in another year from matching.
     */
    private fun isToday(timeMs: Long, serverTimeInMs: Long, serverTimeZone: SimpleTimeZone): Boolean {
        val calendarUnit = Calendar.getInstance(serverTimeZone).apply {
            time = Date(timeMs)
        }

        val calendarServer = Calendar.getInstance(serverTimeZone).apply {
            time = Date(serverTimeInMs)
        }

        return (calendarUnit[Calendar.ERA] == calendarServer[Calendar.ERA]
                && calendarUnit[Calendar.YEAR] == calendarServer[Calendar.YEAR]
                && calendarUnit[Calendar.DAY_OF_YEAR] == calendarServer[Calendar.DAY_OF_YEAR])

    }

    /**
     * A null start time leaves the view unchanged. Both arguments are milliseconds. For example, a
     * server time of 1,000,000 with a start of 400,000 passes 600,000 ms, ten minutes, to
     * durationTimeFormatter.
     */
    private fun setDuration(timeMs: Long?, serverTimeMs: Long) {
        timeMs?.let {
            val duration = serverTimeMs - it

            val spannableString = durationTimeFormatter(
                context,
                duration,
                R.style.Roboto16spMediumBlack, R.style.Roboto13spBlack
            )

            findViewById<TextView>(R.id.durationTextView).let {
                if (it.text != spannableString) {
                    it.text = spannableString
                }
            }
        }
    }


    /**
     * A null value uses INVISIBLE, not GONE, so the distance view keeps its space in the layout
     * while empty.
     */
    private fun setDistance(distanceWithMetrics: String?) {
        if (distanceWithMetrics == null) {
            findViewById<TextView>(R.id.distanceTextView).visibility = View.INVISIBLE
            return
        }
        val spannableString = twoFontFormatted(
            context, distanceWithMetrics,
            R.style.Roboto16spMediumBlack, R.style.Roboto13spBlack
        )
        findViewById<TextView>(R.id.distanceTextView).let {
            if (it.text != spannableString) {
                it.visibility = View.VISIBLE
                it.text = spannableString
            }
        }
    }

    /**
     * Public entry point for address text; it overwrites the view unconditionally with the given
     * styled text.
     */
    fun updateAddress(address: Spanned) {
        findViewById<AddressTextView>(R.id.addressTextView).run {
            this.text = address
        }
    }

    /**
     * time is in seconds and is scaled by 1000 to compare with the millisecond server time. It
     * first leaves the no-data layout, then shows or removes the last-message chip. The chip's
     * tint comes from the message's age in milliseconds.
     */
    private fun setDiffTime(serverTimeInMs: Long, serverTimeZone: SimpleTimeZone, time: Long?) {
        showNoData(false)
        if (time == null) {
            findViewById<TextView>(R.id.lastMessageTimeTextView).visibility = View.GONE
        } else {
            val message =
                getUnitLastMessageTime(context, serverTimeInMs, (time * 1000))
            val color = getUnitLastMessageTimeBackgroundColor(serverTimeInMs - (time * 1000))

            val spannableString =
                twoFontFormatted(
                    context,
                    message,
                    R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack
                )

            findViewById<TextView>(R.id.lastMessageTimeTextView).run {
                run {
                    this.text = spannableString
                    this.backgroundTintList = ContextCompat.getColorStateList(context, color)
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * null means unknown ignition and hides the icon with INVISIBLE. true tints it green on a
     * light green background. false tints it gray on a translucent black background.
     */
    private fun setEnabledIgnition(isEnabled: Boolean?) {
        findViewById<ImageView>(R.id.ignitionImageView).let { imageView ->
            if (isEnabled == null) {
                imageView.setVisibilityInvisible()
                return
            }
            imageView.setVisibilityVisible()
            val colorTint = if (isEnabled) {
                R.color.green
            } else {
                R.color.gray_key
            }
            imageView.imageTintList = ContextCompat.getColorStateList(context, colorTint)
            val bgColorTint = if (isEnabled) {
                R.color.green_light
            } else {
                R.color.alpha_black_12
            }
            imageView.backgroundTintList = ContextCompat.getColorStateList(context, bgColorTint)
        }
    }

    /**
     * Shows the no-data label and toggles the eight detail views the opposite way, including
     * address, last-message time and speed.
     */
    fun showNoData(show: Boolean) {
        setVisible(show, findViewById<TextView>(R.id.noDataTextView))

        setVisible(
            !show,
            findViewById<ImageView>(R.id.unitStateIconImageView),
            findViewById<TextView>(R.id.dayOfWeekTextView),
            findViewById<TextView>(R.id.durationTextView),
            findViewById<TextView>(R.id.distanceTextView),
            findViewById<AddressTextView>(R.id.addressTextView),
            findViewById<TextView>(R.id.lastMessageTimeTextView),
            findViewById<ImageView>(R.id.ignitionImageView),
            findViewById<Button>(R.id.speedTextView)
        )
    }

    /**
     * Uses the same label but toggles only the five state-related views. Address, last-message
     * time and speed keep their current visibility.
     */
    fun showNoState(show: Boolean) {
        setVisible(show, findViewById<TextView>(R.id.noDataTextView))

        setVisible(
            !show,
            findViewById<ImageView>(R.id.unitStateIconImageView),
            findViewById<TextView>(R.id.dayOfWeekTextView),
            findViewById<TextView>(R.id.durationTextView),
            findViewById<TextView>(R.id.distanceTextView),
            findViewById<ImageView>(R.id.ignitionImageView)
        )
    }

    /**
     * Throws if iconUrl is null. The main branch also dereferences serverTimeInMs with !! and so
     * requires it non-null.
     */
    fun setUnitModel(unit: UnitModel) {
        this.unit = unit
        setName(unit.name)
        setUnitIcon(unit.iconUrl!!)

        // Chooses no-data when there is no last message at all, or when there is neither a
        // position nor a state start time.
        if (unit.lastMessageTime == null || (unit.position == null && unit.state?.from_t_ms == null)) {
            showNoData(true)
            // showNoData(true) hides the last-message chip, so this block makes the chip visible
            // again whenever a message time exists.
            if (unit.lastMessageTime != null) {
                val message =
                    getUnitLastMessageTime(context, unit.serverTimeInMs!!, unit.lastMessageTime!! * 1000)
                val color = getUnitLastMessageTimeBackgroundColor(unit.serverTimeInMs!! - unit.lastMessageTime!! * 1000)

                val spannableString =
                    twoFontFormatted(
                        context,
                        message,
                        R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack
                    )

                findViewById<TextView>(R.id.lastMessageTimeTextView).run {
                    this.text = spannableString
                    this.backgroundTintList = ContextCompat.getColorStateList(context, color)
                    this.visibility = View.VISIBLE
                }
            }
        } else {
            // Runs before the setters below, so their GONE or INVISIBLE calls override the blanket
            // re-show done here.
            showNoData(false)
            val message =
                getUnitLastMessageTime(context, unit.serverTimeInMs!!, unit.lastMessageTime!! * 1000)
            val color = getUnitLastMessageTimeBackgroundColor(unit.serverTimeInMs!! - unit.lastMessageTime!! * 1000)

            val spannableString =
                twoFontFormatted(
                    context,
                    message,
                    R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack
                )

            findViewById<TextView>(R.id.lastMessageTimeTextView).run {
                this.text = spannableString
                this.backgroundTintList = ContextCompat.getColorStateList(context, color)
                this.visibility = View.VISIBLE
            }

            if (unit.position != null) {
                (findViewById<AddressTextView>(R.id.addressTextView)).run {
                    this.setPosition(unit.position!!.latitude, unit.position!!.longitude)
                }

                // Speed is hidden when the last position is a week old or older
                if (unit.serverTimeInMs!! - unit.position!!.time * 1000 >= 604800000) {
                    setSpeed(null)
                } else {
                    setSpeed(unit.position!!.speed, unit.userMeasureSystem ?: 0)
                }
            } else {
                setSpeed(null)
            }

            // A start time of 0 counts as no state, the same as null.
            if (unit.state?.from_t_ms == null || unit.state!!.from_t_ms == 0L) {
                showNoState(true)
            } else {
                // Re-shows the five state views first, so setEnabledIgnition, setUnitStateIcon and
                // setDistance below can hide them again as needed.
                showNoState(false)

                setEnabledIgnition(unit.state!!.ignition)
                setStartTime(unit.state!!.from_t_ms, unit.serverTimeInMs!!, unit.serverTimeZone!!)
                setDuration(unit.state!!.from_t_ms, unit.serverTimeInMs!!)
                when (unit.state!!.state) {
                    // States 2 and 1 take the moving path: the state icon is hidden, and the
                    // distance is shown when the state has one.
                    2, 1 -> {
                        setUnitStateIcon(true)
                        if (unit.state!!.distance != null) {
                            // Splits the text on spaces. For example, "12.5 km" gives ["12.5",
                            // "km"]. toIntOrNull fails, toFloatOrNull yields 12.5, and the text is
                            // rebuilt in locale format with "km".
                            val list = unit.state!!.distanceWithMetrics!!.split(" ")

                            var metrics: String = ""
                            try {
                                // Without a space, list has one element. The index error is
                                // swallowed and metrics stays empty, leaving a trailing space
                                // after the number.
                                metrics = list[1]
                            } catch (e: Exception) {

                            }

                            val distance = list[0].toIntOrNull() ?: list[0].toFloatOrNull()

                            setDistance("${(distance as Number).toStringWithLocale()} $metrics")
                        }

                    }
                    else -> {
                        // The subtraction is in milliseconds and the /1000 turns it into seconds.
                        // For example, a message 604,800 s old (seven days) takes the first
                        // branch, which hides the state icon. Younger messages show the icon and
                        // also hide the speed.
                        val diff = (unit.serverTimeInMs!! - unit.lastMessageTime!! * 1000) / 1000
                        if (diff >= 604800) {
                            setUnitStateIcon(true)
                        } else {
                            setUnitStateIcon(false)
                        }
                        setDistance(null)

                    }
                }
            }
        }

        // Runs on every path, including the no-data branch, after showNoData(true) has asked for
        // the address view to be hidden.
        if (unit.position != null) {
            (findViewById<AddressTextView>(R.id.addressTextView)).run {
                this.setPosition(unit.position!!.latitude, unit.position!!.longitude)
            }
        }
    }


}
