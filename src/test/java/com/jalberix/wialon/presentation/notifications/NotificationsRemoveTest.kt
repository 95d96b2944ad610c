package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
import org.junit.Assert.assertTrue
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
    private fun settle(millis: Long = 20000, done: () -> Boolean) =
        com.jalberix.wialon.settle(millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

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

    /** Opens the tab on all names and waits until its rows are shown and marked read; the rows */
    private fun openAll(): List<String> {
        openTab()
        settle { rows().size == 3 && stored("isRead = 0") == 0 }
        return rows()
    }

    private fun row(text: String) =
        children(activity.findViewById(R.id.notificationsRecycler)).first { it.findViewById<TextView>(R.id.messageTextView)?.text == text }

    /** The toolbar's trash bin turns the list to its remove mode, with a check box a row */
    private fun removeMode() {
        children(activity.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        settle { activity.findViewById<View>(R.id.deleteButton).isShown && rows().all { row(it).findViewById<View>(R.id.deleteCheckBox).isShown } }
    }

    private fun tick(text: String) = row(text).findViewById<View>(R.id.deleteCheckBox).performClick()

    /** Ticks the select-all box and waits until every row shows its box ticked */
    private fun selectAll() {
        activity.findViewById<View>(R.id.selectAllCheckBox).performClick()
        settle { rows().all { row(it).findViewById<CheckBox>(R.id.deleteCheckBox).isChecked } }
    }

    private fun delete() = activity.findViewById<View>(R.id.deleteButton).performClick()

    @Test
    fun removeOneThenSelectedLeavesTheRest() {
        startApp()
        val (first, second, third) = openAll()
        row(first).performLongClick()
        settle { rows() == listOf(second, third) && stored("isRemoved = 0") == 2 }
        assertEquals(listOf(second, third), rows())
        assertEquals(0, stored("isRemoved = 0 AND text = '$first'"))
        removeMode()
        tick(second)
        delete()
        settle { rows() == listOf(third) && stored("isRemoved = 0") == 1 }
        assertEquals(listOf(third), rows())
        assertEquals(1, stored("isRemoved = 0 AND text = '$third'"))
    }

    @Test
    fun removeAllEmptiesTheListAndTheStore() {
        startApp()
        openAll()
        removeMode()
        selectAll()
        delete()
        settle { activity.findViewById<View>(R.id.noNotificationsFoundTextView).isShown && stored("isRemoved = 0") == 0 }
        assertTrue(activity.findViewById<View>(R.id.noNotificationsFoundTextView).isShown)
        assertEquals(emptyList<String>(), rows())
        assertEquals(0, stored("isRemoved = 0"))
    }

    @Test
    fun removeAllExceptTheUntickedKeepsIt() {
        startApp()
        val (_, second, _) = openAll()
        removeMode()
        selectAll()
        tick(second) // unticks it
        delete()
        settle { rows() == listOf(second) && stored("isRemoved = 0") == 1 }
        assertEquals(listOf(second), rows())
        assertEquals(1, stored("isRemoved = 0 AND text = '$second'"))
    }

    @Test
    fun removeByNameExceptTheUntickedKeepsItAndTheOtherNames() {
        startApp()
        openAll()
        clickChip("Speeding") { rows().isEmpty() }
        val truck = push(1, 101)
        val van = push(1, 102)
        settle { chipBadge("Depot exit") && stored("notificationName = 'Depot exit' AND isRead = 0") == 2 }
        settle(1000) { false } // the second push's mark-read and badges finish on the Speeding chip
        clickChip("Depot exit") { rows().containsAll(listOf(truck, van)) && stored("isRead = 0") == 0 }
        assertTrue(rows().containsAll(listOf(truck, van)))
        removeMode()
        selectAll()
        tick(van) // unticks it
        delete()
        settle { rows() == listOf(van) && stored("notificationName = 'Depot exit' AND isRemoved = 0") == 1 }
        assertEquals(listOf(van), rows())
        assertEquals(1, stored("notificationName = 'Depot exit' AND isRemoved = 0 AND text = '$van'"))
        // Truck 01's Speeding message has the time of its removed Depot exit message: being another name's, it stays
        assertEquals(1, stored("notificationName = 'Speeding' AND isRemoved = 0"))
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
        removeMode()
        selectAll()
        delete()
        settle { rows() == listOf(depotExit) }
        assertEquals(listOf(depotExit), rows())
        assertEquals(0, stored("notificationName = 'Speeding' AND isRemoved = 0"))
        assertEquals(3, stored("notificationName = 'Depot exit' AND isRemoved = 0"))
    }
}
