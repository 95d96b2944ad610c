package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.fcm.PushService
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Received messages are removed */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class NotificationsRemoveTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /** Runs the main looper with its clock going on (so the list lays out its rows) until [done] */
    private fun settle(done: () -> Boolean) =
        com.jalberix.wialon.settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun startApp() {
        storeDemoAccount(server.start())
        activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
    }

    private fun openTab() {
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(3)
        settle { rows().isNotEmpty() }
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** The messages of the notifications list as shown (none while the list is hidden) */
    private fun rows(): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.notificationsRecycler)?.takeIf { it.isShown } ?: return emptyList()
        return children(recycler).mapNotNull { it.findViewById<TextView>(R.id.messageTextView)?.text?.toString() }
    }

    private fun chip(name: String) = children(activity.findViewById(R.id.chips)).first { it.findViewById<TextView>(R.id.itemButton)?.text == name }

    /** A pushed message is taken in once its chip shows the unread badge */
    private fun chipBadge(name: String) = chip(name).findViewById<View>(R.id.badgeImageView).visibility == View.VISIBLE

    private fun clickChip(name: String, done: () -> Boolean) {
        chip(name).performClick()
        settle { done() }
    }

    /** The stand-in fires notification [notificationId] for [unitId] and its push reaches PushService; the text */
    private fun push(notificationId: Long, unitId: Long): String {
        val fired = server.notifications.fire(10, notificationId, unitId)
        val data = Bundle().apply { fired.entrySet().forEach { (k, v) -> putString(k, v.asString) } }
        Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        return fired["text"].asString
    }

    /** The number of messages the app keeps that match [where] */
    private fun stored(where: String): Int =
        SQLiteDatabase.openDatabase(context.getDatabasePath("wialon.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT count(*) FROM NotificationMessageEntity WHERE $where", null).use { it.moveToFirst(); it.getInt(0) }
        }

    @Test
    fun removeByNameLeavesTheOthers() {
        startApp()
        openTab()
        clickChip("Depot exit") { rows().isEmpty() }
        val speeding = push(2, 102)
        settle { chipBadge("Speeding") }
        clickChip("Speeding") { rows() == listOf(speeding) }
        assertEquals(listOf(speeding), rows())
        val depotExit = push(1, 103)
        settle { chipBadge("Depot exit") }
        children(activity.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        activity.findViewById<View>(R.id.selectAllCheckBox).performClick()
        activity.findViewById<View>(R.id.deleteButton).performClick()
        settle { rows() == listOf(depotExit) }
        assertEquals(listOf(depotExit), rows())
        assertEquals(0, stored("notificationName = 'Speeding' AND isRemoved = 0"))
        assertEquals(3, stored("notificationName = 'Depot exit' AND isRemoved = 0"))
    }
}
