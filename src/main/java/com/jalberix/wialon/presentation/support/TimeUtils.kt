/*
 * Formats times for display in a given time zone, using the device locale and its 12- or 24-hour
 * setting. formatToYesterdayOrToday compares the calendar day of a time with the server's current
 * day and the day before, all in the server's zone. It labels a match as today or yesterday, and
 * otherwise falls back to the locale's date format.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.text.format.DateFormat
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates and times shown in the time zone of the server (the user's Wialon time zone)
 */
object TimeUtils {

    // time in seconds: "Today, 10:15", "Yesterday, 10:15" or "12.03.2024, 10:15"
    fun formatToYesterdayOrToday(context: Context, time: Long, serverTime: ServerTime): String {
        // Scaled to milliseconds before Calendar or Date sees it.
        val timeMs = time * 1000
        val zone = serverTime.timeZone
        val day = Calendar.getInstance(zone).apply { timeInMillis = timeMs }
        val today = Calendar.getInstance(zone).apply { timeInMillis = serverTime.timeInMs }
        val yesterday = Calendar.getInstance(zone).apply {
            timeInMillis = serverTime.timeInMs
            // Calendar.add carries over into the year, so on a year's first day yesterday falls in
            // the previous year.
            add(Calendar.DAY_OF_YEAR, -1)
        }
        val dayText = when {
            isSameDay(day, today) -> context.getString(R.string.today)
            isSameDay(day, yesterday) -> context.getString(R.string.yesterday)
            else -> dateFormat(context, timeMs, zone)
        }
        return "$dayText, ${timeFormat(context, timeMs, zone)}"
    }

    fun timeFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        format(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", timeMs, timeZone)

    fun dateFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        DateFormat.getDateFormat(context).apply { this.timeZone = timeZone }.format(Date(timeMs))

    fun dayMonthFormat(timeMs: Long, timeZone: TimeZone): String = format("d MMM", timeMs, timeZone)

    fun getAmPmSuffix(timeMs: Long, timeZone: TimeZone): String = format("a", timeMs, timeZone)

    /**
     * Creates a new formatter on each call, so calls never share formatter state.
     */
    private fun format(pattern: String, timeMs: Long, timeZone: TimeZone): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { this.timeZone = timeZone }.format(Date(timeMs))

    /**
     * Year and era must match as well, because a day of the year repeats every year.
     */
    private fun isSameDay(first: Calendar, second: Calendar): Boolean =
        first[Calendar.ERA] == second[Calendar.ERA] && first[Calendar.YEAR] == second[Calendar.YEAR] &&
                first[Calendar.DAY_OF_YEAR] == second[Calendar.DAY_OF_YEAR]
}
