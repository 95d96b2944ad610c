/*
 * Checks that UserLocaleParser reads the date-time format and first week day, and turns an error
 * body into its code.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.jalberix.wialon.remote.jsonResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class UserLocaleParserTest {

    @Test
    fun localeAndError() {
        val locale = UserLocaleParser(Gson()).parse(jsonResponse("""{"fd": "%Y-%m-%E %H:%M:%S", "wd": 1}""")).result!!
        assertEquals("%Y-%m-%E %H:%M:%S", locale.dateTimeFormate)
        assertEquals(1, locale.firstWeekDay)
        assertEquals(7, UserLocaleParser(Gson()).parse(jsonResponse("""{"error": 7}""")).error!!.code)
    }
}
