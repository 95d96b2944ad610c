/*
 * Checks the unit screen and the units list by running the app under Robolectric against a local
 * server: the info panel's content, its progress bar when the server is gone, and how a new server
 * message reaches the list. Each test starts the server, stores a demo account for it, launches
 * the app and waits with settle until the units list shows four rows before acting. The After step
 * closes the apps and stops the server. Controllers are found by walking the router backstack and
 * every child router, so the info panel nested inside the unit screen can be reached.
 */
package com.jalberix.wialon.presentation.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.main.units.info.SectionsAdapter
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class UnitTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * server state.
     */
    private val server = WialonServer()

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Depth-first list of every controller on the backstack, each followed by the controllers of
     * its child routers, to any depth.
     */
    private fun controllers(router: Router): List<Controller> =
        router.backstack.map { it.controller() }.flatMap { c -> listOf(c) + c.childRouters.flatMap { controllers(it) } }

    /**
     * Only rows currently attached to the list are searched; the row must show exactly this text,
     * and first throws if no row matches.
     */
    private fun RecyclerView.row(id: Int, text: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** Starts the app with the Yandex map layer and opens Truck 01 from the units list. */
    private fun openTruck(): MainActivity {
        storeDemoAccount(server.start())
        // Account and user edits are made after the server starts but before launchApp, so the app
        // reads them on its first requests.
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        server.state.items.getValue("user").first().getAsJsonObject("prp").addProperty("m_ml", "13")
        val activity = launchApp()
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        // Four rows means the list has loaded; clicking earlier could find no Truck 01 row.
        settle { units()?.childCount == 4 }
        units().row(R.id.dateTextView, "Truck 01").performClick()
        return activity
    }

    /** The info panel of the open unit screen, if one is open. */
    private fun MainActivity.unitInfo(): UnitInfoController? = controllers(router).filterIsInstance<UnitController>().singleOrNull()
        ?.childRouters?.flatMap { controllers(it) }?.filterIsInstance<UnitInfoController>()?.singleOrNull()

    /** The sections of the unit's info panel by name, each with its rows (title to value). */
    private fun MainActivity.infoSections(): Map<String, List<Pair<String, String>>> {
        // An empty map rather than null while the panel or its adapter is missing lets settle
        // conditions keep polling.
        val info = unitInfo() ?: return emptyMap()
        val adapter = info.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? SectionsAdapter ?: return emptyMap()
        // Null sections are dropped; if two sections share a name, associate keeps the later one.
        return adapter.sectionsItems.values.filterNotNull().associate { s -> s.name to s.child.map { it.title to it.value } }
    }

    @Test
    fun unitInfoShowsHardwareTypeAndCounters() {
        val activity = openTruck()
        val connectivity = activity.getString(R.string.connectivity_settings)
        // The panel fills in after the unit screen opens, so this waits for the device type value
        // to appear.
        settle { activity.infoSections()[connectivity].orEmpty().any { it.second == "Teltonika FMB920" } }
        val sections = activity.infoSections()

        // The device type row must come first in its section, and mileage first among the
        // counters, as 152340 km.
        assertEquals(activity.getString(R.string.device_type) to "Teltonika FMB920", sections[connectivity]!!.first())
        assertEquals(activity.getString(R.string.mileage) to "152340 km", sections.getValue(activity.getString(R.string.counters)).first())
    }

    @Test
    fun unitInfoThatCannotLoadStopsShowingProgress() {
        storeDemoAccount(server.start())
        val activity = launchApp()
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { units()?.childCount == 4 }
        // Stopped after the list has loaded but before the click, so only the info panel's
        // requests fail.
        server.stop()
        units().row(R.id.dateTextView, "Truck 01").performClick()
        val progress = { activity.unitInfo()?.view?.findViewById<View>(R.id.progressBar) }
        // While the panel is missing, the visibility is null and never equals GONE, so the wait
        // goes on.
        settle { progress()?.visibility == View.GONE }
        assertEquals(View.GONE, progress()!!.visibility)
    }

    @Test
    fun positionChangeOnTheServerReachesTheUnitsListByPolling() {
        storeDemoAccount(server.start())
        val activity = launchApp()
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        settle { units()?.childCount == 4 }
        // The row is found again on each call, so a row that has been rebound is still read
        // correctly.
        val lastMessage = { units().row(R.id.dateTextView, "Truck 01").findViewById<TextView>(R.id.lastMessageTimeTextView).text.toString() }
        val before = lastMessage()

        // Timestamped 120 seconds before the server's now; unit 101's row, Truck 01, should then
        // read 2 min.
        server.state.addMessage(101, JsonParser.parseString(
            """{"t":${server.state.now() - 120},"f":1,"tp":"ud","i":0,"lc":0,"pos":{"y":52.53,"x":13.46,"z":35,"s":40,"c":60,"sc":12},"p":{"io_239":1}}"""
        ).asJsonObject)
        // The app only picks this up by polling, so the wait gets the larger limit of 40000.
        settle(40000) { lastMessage() == "2 min" }

        // Putting the earlier text on both sides makes a failure message show what the row read
        // before the change.
        assertEquals("$before -> 2 min", "$before -> ${lastMessage()}")
    }
}
