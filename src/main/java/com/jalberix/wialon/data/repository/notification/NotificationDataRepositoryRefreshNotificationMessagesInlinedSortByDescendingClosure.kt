/*
 * Comparator for sorting lists of notification messages by their time field.
 */
package com.jalberix.wialon.data.repository.notification

// Orders notification messages by time, newest first
class NotificationDataRepositoryRefreshNotificationMessagesInlinedSortByDescendingClosure<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        // Arguments are swapped, so left time 5 and right time 9 returns a positive value and 9
        // sorts first.
        return compareValues((right as NotificationMessageData).time, (left as NotificationMessageData).time)
    }
}
