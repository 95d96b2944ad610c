/*
 * Drives the app on a Robolectric screen against a local WialonServer, with a demo account stored
 * for a server started in each test. The dashboard tab's cards must count three online units and
 * one offline unit, and the Online card must open those units. The geofences list must fill again
 * after the activity is recreated.
 */
package com.jalberix.wialon.presentation.dashboard

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesController
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsController
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class DashboardTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    /**
     * Runs after each test so the next one starts with no app open and no server listening.
     */
    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    @Test
    fun dashboardCountsUnitsByStateAndACardOpensItsUnits() {
        storeDemoAccount(server.start())
        val activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        // Waits for all four units to load before switching tabs, so the dashboard counts from a
        // full list.
        settle { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView)?.childCount == 4 }

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(5)
        val cards = { activity.findViewById<RecyclerView>(R.id.dashboardItemsRecycler) }
        val card = { title: String ->
            (0 until cards().childCount).map { cards().getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.cardTitle).text.toString() == title }
        }
        val count = { title: String -> card(title).findViewById<TextView>(R.id.unitsCount).text.toString() }
        // Counts fill in after loading, so wait until cards exist and Online is not 0.
        settle { cards()?.childCount ?: 0 > 0 && count("Online") != "0" }
        // Printed for diagnosis; only Online and Offline are asserted.
        println("Dashboard: " + listOf("Online", "Offline", "Stationary", "Moving").map { it to count(it) })

        assertEquals("3", count("Online"))
        assertEquals("1", count("Offline"))

        card("Online").performClick()
        settle { activity.router.backstack.last().controller() is MotionStateUnitsController }
        val units = { activity.router.backstack.last().controller()!!.view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        settle { units()?.childCount == 3 }
        // Sorted because the list order is not part of what is checked.
        assertEquals(listOf("Phone 04", "Truck 01", "Van 02"),
            (0 until units().childCount).map { units().getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }.sorted())
    }

    @Test
    fun theGeoFencesListOutlivesTurningTheScreen() {
        storeDemoAccount(server.start())
        val activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(5)
        // The button is clickable only once its listener is set, so wait for that rather than for
        // the view.
        settle { activity.findViewById<View>(R.id.geofencesButton)?.hasOnClickListeners() == true }
        activity.findViewById<View>(R.id.geofencesButton).performClick()
        settle { activity.router.backstack.last().controller() is DashboardGeoFencesController }
        // Kept across recreate so its view can be checked after the activity is rebuilt.
        val geoFences = activity.router.backstack.last().controller()

        activity.recreate()
        val rows = { geoFences.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 }
        settle { rows() > 0 }
        // Two geofences are expected once the rebuilt view fills its list again.
        assertEquals(2, rows())
    }
}
