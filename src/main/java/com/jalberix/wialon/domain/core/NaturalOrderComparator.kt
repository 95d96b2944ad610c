/*
 * Compares strings so that runs of digits order by numeric value, while all other characters are
 * compared one at a time. compare walks both strings in step, skips leading zeros and hands each
 * pair of digit runs to compareRight. Past the end of a string, charAt yields the null character,
 * which ends the walk.
 */
package com.jalberix.wialon.domain.core

import java.text.Collator
import java.util.Locale

class NaturalOrderComparator : Comparator<String> {

    override fun compare(s1: String, s2: String): Int {
        var pos1 = 0
        var pos2 = 0
        while (true) {
            var c1 = s1.charAt(pos1)
            var c2 = s2.charAt(pos2)
            var zeros1 = 0
            // Counts the zeros skipped in this step only, because the count is reset on every pass
            // of the outer loop.
            while (c1 == '0') {
                if (c1 == '0') ++zeros1 else zeros1 = 0
                c1 = s1.charAt(++pos1)
            }
            var zeros2 = 0
            while (c2 == '0') {
                if (c2 == '0') ++zeros2 else zeros2 = 0
                c2 = s2.charAt(++pos2)
            }
            // For example, "file2" against "file10" reaches '2' and '1', and compareRight("2",
            // "10") returns -1 because the first run ends first.
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                val r = compareRight(s1.substring(pos1), s2.substring(pos2))
                if (r != 0) return r
            }

            // Spaces become char 255 before the characters are compared.
            if (Character.isSpaceChar(c1)) c1 = 255.toChar()
            if (Character.isSpaceChar(c2)) c2 = 255.toChar()
            // Both strings have ended, so the string with more zeros skipped in this step sorts
            // later.
            if (c1 == 0.toChar() && c2 == 0.toChar()) {
                return zeros1 - zeros2
            }

            // When the characters differ, the English collator decides their order.
            if (c1 < c2) {
                return Collator.getInstance(Locale.ENGLISH).compare(c1.toString(), c2.toString())
            } else if (c1 > c2) {
                return Collator.getInstance(Locale.ENGLISH).compare(c1.toString(), c2.toString())
            }

            ++pos1
            ++pos2
        }
    }

    // Set to null for ends of strings
    private fun String.charAt(i: Int) = if (i >= length) 0.toChar() else get(i)

    /**
     * A longer digit run is larger. For runs of equal length, the first differing digit, held in
     * bias, decides.
     */
    private fun compareRight(a: String, b: String): Int {
        var bias = 0
        var ia = 0
        var ib = 0

        while (true) {
            val ca = a.charAt(ia)
            val cb = b.charAt(ib)

            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                return bias
            } else if (!Character.isDigit(ca)) {
                return -1
            } else if (!Character.isDigit(cb)) {
                return 1
            } else if (ca == 0.toChar() && cb == 0.toChar()) {
                return bias
            }

            if (bias == 0) {
                if (ca < cb) {
                    bias = -1
                } else if (ca > cb) {
                    bias = 1
                }
            }

            ia++
            ib++
        }
    }
}
