/*
 * Checks that ServerTimeUtils builds day intervals and elapsed minutes in the server's time zone,
 * not in UTC.
 */
package com.jalberix.wialon.data.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.SimpleTimeZone

class ServerTimeUtilsTest {

    // 2024-03-10 10:30 UTC, seen from a server three hours ahead: 13:30 local
    private val serverTime = ServerTime(1710066600L, SimpleTimeZone(3 * 3600 * 1000, "UTC+3"))

    @Test
    fun dayIntervalIsTheServersLocalDay() {
        val todayStart = 1710018000L // 2024-03-10 00:00 UTC+3
        // An offset of 0 gives today's start and its last second, 86399 later; -1 moves both ends
        // back by exactly 86400 seconds.
        assertArrayEquals(longArrayOf(todayStart, todayStart + 86399), ServerTimeUtils.getEventInterval(0, serverTime))
        assertArrayEquals(longArrayOf(todayStart - 86400, todayStart - 1), ServerTimeUtils.getEventInterval(-1, serverTime))
        // 13:30 on the server's clock means 13 * 60 + 30 = 810 minutes of the day have passed.
        assertEquals(13 * 60 + 30L, ServerTimeUtils.getTodayLastsMinutes(serverTime))
    }
}
