/*
 * Checks the geofences list and the details screen against the local WialonServer, with every
 * helper kept inside the class. startOnGeoFences seeds the account and item 1 properties before
 * the app starts, then opens the tab and advances the clock until rows appear, and both tests
 * start from there. One test hides a geofence and reads back two things: the stored visibility
 * list and the zones that every session's map layers request. The other test reads a circle's area
 * and perimeter, and the description a new geofence takes from its map position.
 */
package com.jalberix.wialon.presentation.geofences

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GeoFencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    /**
     * Runs after every test, so the app is closed before its server stops.
     */
    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /** The user keeps the Yandex map layer (the map that draws under Robolectric) and both geofences shown. */
    private fun startOnGeoFences(): MainActivity {
        val url = server.start()
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        server.state.item(1)!!.getAsJsonObject("prp").apply {
            addProperty("m_ml", "13")
            // Both zone ids are listed under "e", so both geofences start out shown and the hide
            // step has an entry to remove.
            addProperty("znsvlist", """{"e":{"10_1":1,"10_2":1},"m":1,"go":{}}""")
        }
        storeDemoAccount(url)
        val activity = launchApp()
        // Uses lastOrNull rather than last because the backstack can still be empty while the app
        // starts.
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(4)
        // the map's own timers run as the clock moves on
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); names(activity).isNotEmpty() }
        return activity
    }

    /**
     * Counts only the RecyclerView's attached children, so rows off screen are not seen; when the
     * list is absent the result is empty.
     */
    private fun rows(activity: MainActivity): List<View> =
        activity.findViewById<RecyclerView>(R.id.geofencesRecyclerView)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()

    private fun names(activity: MainActivity) = rows(activity).map { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() }

    /**
     * first throws if no attached row has that name, which fails the test at once.
     */
    private fun row(activity: MainActivity, name: String) = rows(activity).first { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() == name }

    @Test
    fun listShowsGeoFencesAndAHiddenOneLeavesTheLayer() {
        val activity = startOnGeoFences()
        assertEquals(listOf("Depot", "Office"), names(activity).sorted())

        row(activity, "Office").performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.itemMakeVisibility))
        settle { row(activity, "Office").findViewById<View>(R.id.invisibleImageView)!!.visibility == View.VISIBLE }

        // The stored visibility list is re-parsed from item 1's properties on the server, so the
        // hide must have been saved, not only drawn.
        val shown = JsonParser.parseString(server.state.item(1)!!.getAsJsonObject("prp")["znsvlist"].asString).asJsonObject
        assertEquals(setOf("10_1"), shown.getAsJsonObject("e").keySet())
        // Collects the zoneId values of every layer of every server session; layers without a
        // "zones" array add nothing. The result [1] means no layer requests the hidden zone any
        // more.
        val layerZones = server.state.sessions.values.flatMap { it.layers.values }.flatMap { it.getAsJsonArray("zones") ?: emptyList() }
            .flatMap { it.asJsonObject.getAsJsonArray("zoneId").map { id -> id.asLong } }
        assertEquals(listOf(1L), layerZones)
    }

    /** Runs the main looper with the clock moving on (the map's timers, the full-screen alerts) until [done]. */
    private fun run(done: () -> Boolean) = settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * Uses last, so it throws on an empty backstack; the tests call it only once the app is
     * running.
     */
    private fun MainActivity.top() = router.backstack.last().controller()

    /** On the name screen on top: types [name] and confirms it. */
    private fun enterName(activity: MainActivity, name: String) {
        run { activity.top() is EditNameController<*> }
        val view = activity.top().view!!
        view.findViewById<EditText>(R.id.nameEditText).setText(name)
        view.findViewById<View>(R.id.editDone).performClick()
        run { activity.top() !is EditNameController<*> }
    }

    /**
     * Null until the view on top holds that TitleSubtitleView with its subtitle, so run can poll
     * it.
     */
    private fun subtitle(activity: MainActivity, id: Int) =
        activity.top().view?.findViewById<TitleSubtitleView>(id)?.findViewById<TextView>(R.id.titleSubtitleSubtitle)?.text?.toString()

    /**
     * Searches the whole activity and gives "" when the view is missing, so waiting on isNotEmpty
     * covers both a missing view and an unfilled one.
     */
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString().orEmpty()

    @Test
    fun detailsShowAreaAndTheAddressOfTheCentre() {
        val activity = startOnGeoFences()
        row(activity, "Office").performClick()
        run { text(activity, R.id.areaTextView).isNotEmpty() }
        // Office is a circle of 150 m radius
        assertEquals("7.069 ha", text(activity, R.id.areaTextView))
        // Both values come from the 150 m radius: the area is π × 150² ≈ 70,686 m², or 7.069 ha,
        // and the perimeter is 2π × 150 ≈ 942.478 m.
        assertEquals("942.478 m", text(activity, R.id.perimeterTextView))

        activity.findViewById<View>(R.id.addGeofencesButton).performClick()
        enterName(activity, "Gate")
        // the user moves the new geofence's map onto the centre of Office: its address becomes the description
        activity.top().view!!.findViewById<MapView>(R.id.mapView).map.move(CameraPosition(Point(52.516, 13.377), 16f, 0f, 0f))
        // The subtitle is filled only after the looper runs following the camera move, so it is
        // polled.
        run { subtitle(activity, R.id.descriptionTextView)?.isNotEmpty() == true }
        assertEquals("Pariser Platz 2, Berlin, Germany", subtitle(activity, R.id.descriptionTextView))
    }
}
