/*
 * Checks the reports screen: a report that opens in the PDF viewer, the no-data case, a unit that
 * no template is bound to, the greyed Make report menu entry, and restoring a saved ReportsState.
 * Most tests start the server with a demo account, launch the app and open navigation tab 2. One
 * helper binds the unit template of the first resource to unit 102 alone before launch, so Truck
 * 01 (101) has no unit template. Messages are added on the server once the screen is ready and
 * before execute is clicked. The After step closes the apps and stops the server.
 */
package com.jalberix.wialon.presentation.reports

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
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
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /** Starts on the reports tab until a template and an item are chosen; returns the activity and the item's (first) unit id. */
    private fun startOnReports(): Pair<MainActivity, Long> {
        storeDemoAccount(server.start())
        val activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(2)
        // An enabled execute button is taken to mean that a template and an item have been chosen.
        settle { activity.findViewById<Button>(R.id.executeButton)?.isEnabled == true }
        val itemName = activity.findViewById<TextView>(R.id.reportItemTextView).text.toString()
        // The chosen item is looked up by name across every item list on the server; first throws
        // if none matches.
        val item = server.state.items.values.flatten().first { it["nm"].asString == itemName }
        // An item with a "u" array gives its first unit; any other item gives its own id.
        return activity to (item.getAsJsonArray("u")?.first()?.asLong ?: item["id"].asLong)
    }

    /** Starts the app with the unit report template bound to Van 02 alone, so that no unit template serves Truck 01. */
    private fun launchWithTheUnitTemplateOnlyForVan02(): MainActivity {
        storeDemoAccount(server.start())
        // The "p" value of template "1" is replaced with a binding to unit 102 only.
        server.state.items.getValue("avl_resource").first().getAsJsonObject("rep").getAsJsonObject("1")
            .addProperty("p", "{\"bind\":{\"avl_unit\":[102]}}")
        // No wait here, so each caller waits for the screen it needs.
        return launchApp()
    }

    /**
     * Only time, flags, type and position are set; the speed goes into "s" and the longitude into
     * "x".
     */
    private fun message(time: Long, x: Double, speed: Int) = JsonObject().apply {
        addProperty("t", time)
        addProperty("f", 1)
        addProperty("tp", "ud")
        add("pos", JsonObject().apply {
            addProperty("y", 52.51); addProperty("x", x); addProperty("z", 34)
            addProperty("s", speed); addProperty("c", 90); addProperty("sc", 12)
        })
    }

    @Test
    fun reportOfADayWithTripsOpensInTheViewer() {
        val (activity, unitId) = startOnReports()
        val now = server.state.now()
        // Messages 30, 25, 20 and 15 minutes before now, with speeds 0, 50, 60 and 0 while x moves
        // from 13.400 to 13.450: one move between two stops.
        server.state.addMessage(unitId, message(now - 1800, 13.400, 0))
        server.state.addMessage(unitId, message(now - 1500, 13.420, 50))
        server.state.addMessage(unitId, message(now - 1200, 13.440, 60))
        server.state.addMessage(unitId, message(now - 900, 13.450, 0))

        activity.findViewById<Button>(R.id.executeButton).performClick()
        settle { activity.findViewById<View>(R.id.pdfView)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pdfView).visibility)
        // listFiles returns null when the folder is missing, and orEmpty turns that into no files.
        val reports = File(context.filesDir, "reports").listFiles().orEmpty()
        // "%PDF" is the header every PDF file starts with.
        assertTrue(reports.any { it.readBytes().decodeToString().startsWith("%PDF") })
    }

    @Test
    fun reportsOfAUnitThatNoUnitTemplateServesShowTheUnit() {
        val activity = launchWithTheUnitTemplateOnlyForVan02()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        (activity.router.backstack.last().controller() as RootController).changeTab(2, listOf(101L))
        settle { activity.findViewById<TextView>(R.id.reportItemTextView)?.text?.toString() == "Truck 01" }
        assertEquals("Truck 01", activity.findViewById<TextView>(R.id.reportItemTextView).text.toString())
    }

    @Test
    fun theMenuOfAUnitThatNoTemplateServesGreysMakeReport() {
        val activity = launchWithTheUnitTemplateOnlyForVan02()
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { units()?.childCount == 4 }
        (0 until units().childCount).map { units().getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.dateTextView).text.toString() == "Truck 01" }
            .findViewById<View>(R.id.menuImageView).performClick()
        // The menu item is read from the popup just opened by the click on the menu icon.
        val makeReport = ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.itemMakeReport)
        assertFalse(makeReport.isEnabled)
        // The cast throws if the title is plain text instead of styled text.
        val title = makeReport.title as Spanned
        // Exactly one color span is expected, and it must be gray.
        assertEquals(listOf(Color.GRAY), title.getSpans(0, title.length, ForegroundColorSpan::class.java).map { it.foregroundColor })
    }

    @Test
    fun aStateSavedBeforeAnIntervalWasChosenRestoresNoInterval() {
        // A fresh state is saved into a Bundle and then restored into another fresh state, as if
        // no interval had ever been chosen.
        val state = ReportsState().apply { restoreInstanceState(ReportsState().run { Bundle().also { saveInstanceState(it) } }) }
        // Comparing a pair checks both ends in one assert.
        assertEquals(null to null, state.intervalFrom to state.intervalTo)
    }

    @Test
    fun emptyDaySaysNoData() {
        val (activity, _) = startOnReports()
        // No messages have been added, so the chosen day has no data.
        activity.findViewById<Button>(R.id.executeButton).performClick()
        settle { activity.findViewById<View>(R.id.noDataTextView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noDataTextView).visibility)
    }
}
