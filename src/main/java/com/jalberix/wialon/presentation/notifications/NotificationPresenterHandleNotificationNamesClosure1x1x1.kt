/*
 * Stateless comparator object that hands each comparison of two names to a new
 * NaturalOrderComparator.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.NaturalOrderComparator

internal object NotificationPresenterHandleNotificationNamesClosure1x1x1 : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        return NaturalOrderComparator().compare(first, second)
    }
}
