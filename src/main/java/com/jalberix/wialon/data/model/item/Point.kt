/*
 * Timestamped x/y point; timeSec truncates milliseconds, so 1999 ms gives 1 second.
 */
package com.jalberix.wialon.data.model.item

data class Point(var timeMs: Long? = null, var y: Double? = null, var x: Double? = null) {
    val timeSec: Long?
        get() = timeMs?.let { it / 1000L }
}
