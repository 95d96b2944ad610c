package com.jalberix.wialon.data.utils

import java.util.Calendar
import java.util.Date

object ServerTimeUtils {

    private const val DAY_MS = 86400000L

    /**
     * Start and end, in seconds, of the day [offsetFromNow] days from the server's today (0 is today, -1 yesterday),
     * in the server's time zone.
     */
    fun getEventInterval(offsetFromNow: Int, serverTime: ServerTime): LongArray {
        val day = startOfDay(serverTime).apply { add(Calendar.DAY_OF_MONTH, offsetFromNow) }
        val from = day.timeInMillis / 1000
        day.add(Calendar.DAY_OF_MONTH, 1)
        return longArrayOf(from, day.timeInMillis / 1000 - 1)
    }

    /**
     * Minutes passed since the start of the server's today.
     */
    fun getTodayLastsMinutes(serverTime: ServerTime): Long =
        (serverTime.timeInMs - startOfDay(serverTime).timeInMillis) / 60000

    fun getDayDate(offsetFromNow: Int, timeInMs: Long): Date = Date(timeInMs + offsetFromNow * DAY_MS)

    private fun startOfDay(serverTime: ServerTime): Calendar =
        Calendar.getInstance(serverTime.timeZone).apply {
            timeInMillis = serverTime.timeInMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
}
