package com.jalberix.wialon.local.session

// Daylight saving rule in the terms of java.util.SimpleTimeZone: day is the day of the month when dayOfWeek is 0,
// else the week of the month (-1 the last) of that dayOfWeek; times are millis of the day.
class DaylightSavingsTime {
    var mStartMonth = 0
    var mStartDay = 0
    var mStartDayOfWeek = 0
    var mStartTime = 0
    var mEndMonth = 0
    var mEndDay = 0
    var mEndDayOfWeek = 0
    var mEndTime = 0
    var mStartTimeMode = 0
    var mEndTimeMode = 0
    var mDaylightSavings = 3600 * 1000

    fun updateStartTime(month: Int, day: Int, dayOfWeek: Int, time: Int = 0) {
        mStartMonth = month
        mStartDay = day
        mStartDayOfWeek = dayOfWeek
        mStartTime = time
    }

    fun updateEndTime(month: Int, day: Int, dayOfWeek: Int, time: Int = 0) {
        mEndMonth = month
        mEndDay = day
        mEndDayOfWeek = dayOfWeek
        mEndTime = time
    }
}
