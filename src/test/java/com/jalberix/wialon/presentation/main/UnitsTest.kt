/*
 * Checks the units and groups lists, new units added on the server, and the carrying of old
 * settings into new ones at start, running the app under Robolectric against a local server. The
 * start helper starts the server, stores a demo account, runs a hook and then launches the app.
 * Through that hook a test can edit server state or local storage before the first load. Changes
 * made while the app runs are awaited with settle, the ones that arrive by polling with a longer
 * limit. The After step closes the apps and stops the server.
 */
package com.jalberix.wialon.presentation.main

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.WindowManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.local.database.old.NotificationsDbHelper
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.MainPresenter
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class UnitsTest {

    /**
     * The application context reads the preferences and databases the app writes, outside any
     * activity.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * The hook runs after server.start, so server.state is ready, and before launchApp, so the app
     * sees its edits when it first loads.
     */
    private fun start(beforeLaunch: () -> Unit = {}): MainActivity {
        storeDemoAccount(server.start())
        beforeLaunch()
        val activity = launchApp()
        // The root controller on top of the backstack means the main screen is up.
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        return activity
    }

    /**
     * Children without a view of that id are skipped instead of failing.
     */
    private fun RecyclerView.rows(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun unitsListShowsTheUnitsWithTheirLastMessageTime() {
        val activity = start {
            // 120 seconds before the server's now, so the Truck 01 row is expected to read 2 min.
            val now = server.state.now()
            server.state.addMessage(101, JsonParser.parseString(
                """{"t":${now - 120},"f":1,"tp":"ud","i":0,"lc":0,"pos":{"y":52.53,"x":13.46,"z":35,"s":40,"c":60,"sc":12},"p":{"io_239":1}}"""
            ).asJsonObject)
        }
        val list = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { list()?.childCount == 4 }

        // Sorted, because only which units appear is checked, not their order.
        assertEquals(listOf("Car 03", "Phone 04", "Truck 01", "Van 02"), list().rows(R.id.dateTextView).sorted())
        val truck = (0 until list().childCount).map { list().getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.dateTextView).text.toString() == "Truck 01" }
        assertEquals("2 min", truck.findViewById<TextView>(R.id.lastMessageTimeTextView).text.toString())
        // The message carries a speed of 40, and the speed view is expected to show.
        assertEquals(View.VISIBLE, truck.findViewById<View>(R.id.speedTextView).visibility)
    }

    @Test
    fun oldSettingsAreCarriedIntoTheNewOnesAtStart() {
        // The preferences file the old settings are read from.
        val old = context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE)
        val activity = start {
            // commit writes synchronously, so the values are on disk before the app launches.
            old.edit().putInt("block_screen_mode", MainPresenter.AUTO_LOCK_DISABLED)
                .putBoolean("show_zoom_controls", false).putInt("notification_sound", 3).commit()
            // Row for user 1 and unit 101 in the old notifications table; it should come out
            // marked as read.
            NotificationsDbHelper.getInstance(context).writableDatabase.execSQL("INSERT INTO notifications " +
                "(user_id, unit_id, text, notification_name, time, params, server_hash) VALUES (1, 101, 'Speeding', 'Speed', 1000, '{}', 0)")
        }
        // Tests the keep-screen-on bit of the window flags, expected when auto lock is disabled.
        val keptOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        // The default of true keeps the wait going until the app has explicitly written false, and
        // the screen flag must be set as well.
        settle { !old.getBoolean("key_migration_needed", true) && keptOn() }

        assertTrue(keptOn())
        val settings = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertEquals(false, settings.getBoolean("key_show_zoom_buttons", true))
        assertEquals(3, settings.getInt("ringtone_id", 0))
        // the old app's notifications were seen there
        SQLiteDatabase.openDatabase(context.getDatabasePath("wialon.db").path, null, SQLiteDatabase.OPEN_READONLY).use {
            // stringForQuery returns the first column as text, so a read flag is compared as "1".
            assertEquals("1", DatabaseUtils.stringForQuery(it, "SELECT isRead FROM NotificationMessageEntity WHERE text = 'Speeding'", null))
        }
    }

    /**
     * Read again on each access, so it reflects the current server state.
     */
    private val user get() = server.state.items.getValue("user").first()

    @Test
    fun groupsTabShowsTheMonitoredGroupWithItsUnits() {
        // Maps group 201 to units 101 and 102 as a JSON string; the group is expected as Delivery,
        // holding Truck 01 and Van 02.
        val activity = start { user.getAsJsonObject("prp").addProperty("m_mongr", """{"201":[101,102]}""") }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The list is looked up inside contentContainer, since the recycler id alone is generic.
        val list = { activity.findViewById<ViewGroup>(R.id.contentContainer)?.findViewById<RecyclerView>(R.id.recyclerView) }
        settle { list()?.rows(R.id.groupNameTextView)?.isNotEmpty() == true }
        assertEquals(listOf("Delivery"), list()!!.rows(R.id.groupNameTextView))
        assertEquals(listOf("2"), list()!!.rows(R.id.unitsCountTextView))

        // Clicking the group row opens its units, which replace the group rows in the same list.
        list()!!.getChildAt(0).performClick()
        settle { list()!!.rows(R.id.dateTextView).size == 2 }
        assertEquals(listOf("Truck 01", "Van 02"), list()!!.rows(R.id.dateTextView).sorted())

        // another tab and back: Groups is selected again and lists its group
        val tabs = activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)
        // Tab 4 is opened, then the wait uses a condition that never holds, so it lasts its whole
        // limit of 3000 before switching back.
        tabs.selectTab(4)
        settle(3000) { false }
        tabs.selectTab(0)
        settle { list()?.rows(R.id.groupNameTextView)?.isNotEmpty() == true }
        // Coming back must keep the groups tab, at position 1, selected.
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertEquals(listOf("Delivery"), list()!!.rows(R.id.groupNameTextView))
    }

    @Test
    fun aMovingMessageAfterStartChangesTheUnitsStoredState() {
        // Builds a message at the server's current time with the given speed, so one shape gives
        // both a parked and a moving state.
        val message = { speed: Int -> JsonParser.parseString(
            """{"t":${server.state.now()},"f":1,"tp":"ud","i":0,"lc":0,"pos":{"y":52.51,"x":13.41,"z":33,"s":$speed,"c":90,"sc":10},"p":{"io_239":1}}"""
        ).asJsonObject }
        // Van 02 (unit 102) starts with a speed of 0.
        val activity = start { server.state.addMessage(102, message(0)) }
        val list = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        // Parked means the state icon on Van 02's row is visible.
        val parked = { (0 until list().childCount).map { list().getChildAt(it) }.first { it.findViewById<TextView>(R.id.dateTextView).text.toString() == "Van 02" }
            .findViewById<View>(R.id.unitStateIconImageView).visibility == View.VISIBLE }
        settle { list()?.childCount == 4 && parked() }
        assertTrue(parked())

        // A speed of 40 should hide the icon once polling brings the message in, so the wait gets
        // the larger limit.
        server.state.addMessage(102, message(40))
        settle(40000) { !parked() }
        assertFalse(parked())
    }

    @Test
    fun aUnitCreatedOnTheServerBringsTheNewUnitsPrompt() {
        val activity = start {
            user.getAsJsonObject("prp").apply {
                // Three units are monitored, and the update entries add 104, so the app should
                // offer the new unit.
                listOf("monu", "m_monu").forEach { addProperty(it, "[101,102,103]") }
                listOf("mon_units_update", "mon_units_update_m").forEach { addProperty(it, """{"add":[104]}""") }
            }
        }
        // Only a dialog that is still showing with exactly this message counts.
        val prompt = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Add new units?" } }
        settle { prompt() != null }

        prompt()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { list()?.childCount == 4 }
        // After the prompt is accepted, the list holds all four units.
        assertEquals(listOf("Car 03", "Phone 04", "Truck 01", "Van 02"), list().rows(R.id.dateTextView).sorted())
    }
}
