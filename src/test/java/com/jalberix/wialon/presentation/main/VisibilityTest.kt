/*
 * Unchecks one unit on the content visibility screen and checks both effects: the first user's
 * m_monu on the WialonServer loses that unit's id, and the units list drops its row. The app is
 * launched on a demo account for the server, and the test waits for the root screen and four rows
 * before opening the screen. The After hook closes the apps and stops the server.
 */
package com.jalberix.wialon.presentation.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.views.CheckableConstraintLayout
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class VisibilityTest {

    private val server = WialonServer()

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Read anew each time, so it follows the server's current m_monu string.
     */
    private val monitored get() = server.state.items.getValue("user").first().getAsJsonObject("prp")["m_monu"].asString

    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun View.name() = findViewById<TextView>(R.id.unitNameTextView)?.text?.toString()

    @Test
    fun uncheckedUnitLeavesTheUnitsListAndTheUsersMonitoringList() {
        storeDemoAccount(server.start())
        val activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { units()?.childCount == 4 }

        activity.findViewById<View>(R.id.contentVisibilityButton).performClick()
        // Null until the visibility screen is on top of the backstack.
        val screen = { activity.router.backstack.last().controller() as? ContentVisibilityController }
        val boxes = { screen()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.rows().orEmpty() }
        // the screen loads the monitoring mode, the checked ids and all units apart: wait until the boxes show all three
        val shown = { boxes().filter { (it as CheckableConstraintLayout).isChecked && it.isEnabled }.mapNotNull { it.name() } }
        // Only rows that are both checked and enabled count, so all four names appear once every
        // load is in.
        settle { shown().size == 4 }
        assertEquals(listOf("Car 03", "Phone 04", "Truck 01", "Van 02"), shown().sorted())
        // Van 02's row toggles off, and done saves the choice.
        boxes().first { it.name() == "Van 02" }.performClick()
        screen()!!.view!!.findViewById<View>(R.id.doneImageButton).performClick()

        // Waits until m_monu no longer lists all four ids.
        settle { monitored != "[101,102,103,104]" }
        // Van 02 is 102, so 101, 103 and 104 remain; the ids are sorted because the stored order
        // is not tested.
        assertEquals(listOf(101L, 103L, 104L), JsonParser.parseString(monitored).asJsonArray.map { it.asLong }.sorted())
        // The screen must close back to the root, and the list must shrink to three rows.
        settle { activity.router.backstack.last().controller() is RootController && units()?.childCount == 3 }
        assertEquals(listOf("Car 03", "Phone 04", "Truck 01"),
            units().rows().map { it.findViewById<TextView>(R.id.dateTextView).text.toString() }.sorted())
    }
}
