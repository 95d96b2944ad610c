/*
 * String comparator that hands each comparison to NaturalOrderComparator. It builds a new
 * NaturalOrderComparator on every call.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.NaturalOrderComparator

import java.util.Comparator

object NotificationPresenterUpdateNameListIfNeededClosure2 : Comparator<String> {

    override fun compare(first: String, second: String): Int {
        val comparator = NaturalOrderComparator()
        return comparator.compare(first, second)
    }
}
