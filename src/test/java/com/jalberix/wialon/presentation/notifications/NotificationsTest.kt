package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import android.widget.Switch
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.fcm.PushService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class NotificationsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    private fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    /** The app on the stand-in with a stored account, on the notifications tab */
    private fun openNotifications() {
        startApp()
        openTab()
    }

    private fun openTab() {
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(3)
        settle { rows().isNotEmpty() }
    }

    private fun startApp() {
        val url = server.start()
        storeDemoAccount(url)
        activity = launchApp()
        settle { activity.top() is RootController }
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** The badge of the notifications tab in the navigation panel */
    private fun notificationsTabBadge(): Boolean {
        fun items(view: View): List<ViewGroup> = when {
            view is ViewGroup && children(view).any { it.id == R.id.badgeImageView } -> listOf(view)
            view is ViewGroup -> children(view).flatMap { items(it) }
            else -> emptyList()
        }
        return items(activity.findViewById(R.id.navigationViews))
            .first { it.findViewById<TextView>(R.id.textView).text == context.getString(R.string.notifications) }
            .findViewById<View>(R.id.badgeImageView).visibility == View.VISIBLE
    }

    private fun texts(group: View?): List<String> = when (group) {
        is TextView -> listOf(group.text.toString())
        is ViewGroup -> children(group).flatMap { texts(it) }
        else -> emptyList()
    }

    /** The messages of the notifications list as shown */
    private fun rows(): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.notificationsRecycler) ?: return emptyList()
        return children(recycler).mapNotNull { it.findViewById<TextView>(R.id.messageTextView)?.text?.toString() }
    }

    @Test
    fun listShowsMessagesWithChips() {
        openNotifications()
        assertEquals(listOf("Truck 01 left Depot at 2025-06-02 10:11:40", "Truck 01: speed 55 km/h at 2025-06-02 10:30:00",
            "Van 02 left Depot at 2025-06-02 10:35:00"), rows())
        assertEquals(listOf(context.getString(R.string.all_notifications), "Depot exit", "Speeding"), texts(activity.findViewById(R.id.chips)))
    }

    @Test
    fun messageWithPositionOpensOnTheMap() {
        openNotifications()
        val recycler = activity.findViewById<RecyclerView>(R.id.notificationsRecycler)
        children(recycler).first { it.findViewById<TextView>(R.id.messageTextView).text.startsWith("Truck 01 left Depot") }.performClick()
        settle { activity.top() is com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController }
        assertTrue(activity.top() is com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController)
        assertTrue(texts(activity.top()!!.view).any { it.startsWith("Truck 01 left Depot") })
    }

    @Test
    fun templateDisabledIsHeldDisabled() {
        openNotifications()
        activity.findViewById<View>(R.id.notificationSettingsButton).performClick()
        repeat(3) { settle { templateRow("Depot exit") != null } }
        templateRow("Depot exit")!!.findViewById<Switch>(R.id.onOfSwitch).performClick()
        val template = server.state.item(10)!!.getAsJsonObject("unf").getAsJsonObject("1")
        settle { template["fl"].asInt and 2 == 2 }
        assertEquals(2, template["fl"].asInt and 2)
        assertFalse(templateRow("Depot exit")!!.findViewById<Switch>(R.id.onOfSwitch).isChecked)
    }

    private fun templateRow(name: String): View? = row(R.id.notificationTypeTextView, name)

    /** The view of the controller on top, in the deepest router */
    private fun topView(): View? {
        var controller = activity.router.backstack.last().controller()
        while (true) controller = controller.childRouters.flatMap { it.backstack }.lastOrNull()?.controller() ?: return controller.view
    }

    /** The row of the top screen's list whose [textId] shows [text] */
    private fun row(textId: Int, text: String): View? =
        topView()?.findViewById<RecyclerView>(R.id.recyclerView)?.let { children(it) }
            ?.firstOrNull { it.findViewById<TextView>(textId)?.text == text }

    @Test
    fun pushShowsInListAndRaisesBadge() {
        startApp()
        val text = push(2, 102)
        settle { notificationsTabBadge() }
        assertTrue(notificationsTabBadge())
        openTab()
        assertTrue(rows().contains(text))
    }

    /** The stand-in fires notification [notificationId] for [unitId] and its push reaches PushService; the text */
    private fun push(notificationId: Long, unitId: Long): String {
        val fired = server.notifications.fire(10, notificationId, unitId)
        val data = Bundle().apply { fired.entrySet().forEach { (k, v) -> putString(k, v.asString) } }
        Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        return fired["text"].asString
    }

}
