package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.R
import com.jalberix.wialon.fcm.PushService
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Received messages are marked read */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class NotificationsReadTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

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

    /** The messages of the notifications list as shown (none while the list is hidden) */
    private fun rows(): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.notificationsRecycler)?.takeIf { it.isShown } ?: return emptyList()
        return children(recycler).mapNotNull { it.findViewById<TextView>(R.id.messageTextView)?.text?.toString() }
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
