/*
 * Holds an optional millisecond time and position.
 */
package com.jalberix.wialon.domain.entities

class Point(var timeMs: Long?, var latitude: Double?, var longitude: Double?) {

    /**
     * Truncates: 1999 ms gives 1 s.
     */
    val timeSec: Long?
        get() = if (timeMs != null) timeMs!! / 1000 else null
}
