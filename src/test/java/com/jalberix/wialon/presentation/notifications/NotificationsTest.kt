/*
 * Covers the notifications tab against WialonServer. It checks the seeded list and its filter
 * chips, and that one seeded message opens a map details screen while another opens a text details
 * screen. It also switches off a template and checked on the server, and sends a push whose system
 * notification reopens the app on the list. Each test starts the app through the base class
 * helpers and waits with settle before asserting.
 */
package com.jalberix.wialon.presentation.notifications

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController
import com.jalberix.wialon.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationsTest : NotificationsScreen() {

    /** The app on the stand-in with a stored account, on the notifications tab */
    private fun openNotifications() {
        startApp()
        openTab()
    }

    /**
     * Collects the text of every TextView under the group depth-first, in child order. A view that
     * is neither a TextView nor a ViewGroup, or null, gives an empty list.
     */
    private fun texts(group: View?): List<String> = when (group) {
        is TextView -> listOf(group.text.toString())
        is ViewGroup -> children(group).flatMap { texts(it) }
        else -> emptyList()
    }

    @Test
    fun listShowsMessagesWithChips() {
        openNotifications()
        // rows() reads only the recycler's laid-out children, so this exact list holds while all
        // three seeded messages fit on the configured screen.
        assertEquals(listOf("Truck 01 left Depot at 2025-06-02 10:11:40", "Truck 01: speed 55 km/h at 2025-06-02 10:30:00",
            "Van 02 left Depot at 2025-06-02 10:35:00"), rows())
        // The first chip is the all-notifications one, followed by the template names.
        assertEquals(listOf(context.getString(R.string.all_notifications), "Depot exit", "Speeding"), texts(activity.findViewById(R.id.chips)))
    }

    /** Clicks the list's message that starts with [text] */
    private fun clickMessage(text: String) =
        children(activity.findViewById<RecyclerView>(R.id.notificationsRecycler))
            .first { it.findViewById<TextView>(R.id.messageTextView).text.startsWith(text) }.performClick()

    @Test
    fun messageWithPositionOpensOnTheMap() {
        openNotifications()
        clickMessage("Truck 01 left Depot")
        settle { activity.top() is NotificationDetailsMapController }
        assertTrue(activity.top() is NotificationDetailsMapController)
        assertTrue(texts(activity.top()!!.view).any { it.startsWith("Truck 01 left Depot") })
    }

    @Test
    fun messageWithoutPositionOpensItsText() {
        openNotifications()
        clickMessage("Van 02 left Depot")
        settle { activity.top() is NotificationDetailsController }
        assertTrue(activity.top() is NotificationDetailsController)
        assertTrue(texts(activity.top()!!.view).any { it.startsWith("Van 02 left Depot") })
    }

    @Test
    fun templateDisabledIsHeldDisabled() {
        openNotifications()
        activity.findViewById<View>(R.id.notificationSettingsButton).performClick()
        repeat(3) { settle { templateRow("Depot exit") != null } }
        templateRow("Depot exit")!!.findViewById<Switch>(R.id.onOfSwitch).performClick()
        val template = server.state.item(10)!!.getAsJsonObject("unf").getAsJsonObject("1")
        // The switch's effect is read from the server's stored template. The test waits until the
        // 2 bit of its fl value is set, because the app's request lands after the click returns.
        settle { template["fl"].asInt and 2 == 2 }
        assertEquals(2, template["fl"].asInt and 2)
        assertFalse(templateRow("Depot exit")!!.findViewById<Switch>(R.id.onOfSwitch).isChecked)
    }

    @Test
    fun pushShowsInListAndRaisesBadge() {
        startApp()
        val text = push(2, 102)
        settle { notificationsTabBadge() }
        assertTrue(notificationsTabBadge())
        // its system notification opens the app on the notifications tab
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Launching with the intent saved in the notification's content intent acts as tapping it.
        // activity is reassigned, so rows() reads the new activity.
        activity = launchApp(shadowOf(notification.contentIntent).savedIntent)
        settle { rows().isNotEmpty() }
        assertTrue(rows().contains(text))
    }


}
