/*
 * Predicate that matches a message whose time and unit id equal the pair's two values.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage

internal class NotificationPresenterMarkNotificationsAsRemovedClosure1x1(private val pair: Pair<Number, Number>): Function1<NotificationMessage, Boolean> {
    override fun invoke(it: NotificationMessage): Boolean {
        // The unit must be non-null. Each pair value is converted with toLong, so 2.9 becomes 2.
        return (it.time == pair.first.toLong() && it.unit!!.id == pair.second.toLong())
    }

}
