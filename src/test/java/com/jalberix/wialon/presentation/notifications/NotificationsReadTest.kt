/*
 * Checks that opening the notifications tab marks stored messages read. A push raises the tab
 * badge. Once the tab opens, the badge clears and the app's database holds only read messages.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Received messages are marked read */
class NotificationsReadTest : NotificationsScreen() {

    @Test
    fun openingTheListMarksAllRead() {
        startApp()
        push(2, 102)
        settle { notificationsTabBadge() }
        assertTrue(notificationsTabBadge())
        openTab()
        settle { !notificationsTabBadge() }
        assertFalse(notificationsTabBadge())
        assertTrue(stored("isRead = 1") > 0)
        assertEquals(0, stored("isRead = 0"))
    }
}
