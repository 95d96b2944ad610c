/*
 * Server time in seconds with its zone. timeInMs is computed once, so 5 becomes 5000.
 */
package com.jalberix.wialon.data.utils

import java.util.SimpleTimeZone

class ServerTime(val time: Long, val timeZone: SimpleTimeZone) {
    val timeInMs = time * 1000
}
