package com.jalberix.wialon.presentation.geofences

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/**
 * A notification for a geofence, in a class of its own: an app left from an earlier test of the same JVM points the
 * shared server URL at its own stopped stand-in and would take these calls.
 */
@RunWith(RobolectricTestRunner::class)
class GeoFenceNotificationTest {

    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /** Runs the main looper with the clock moving on (the map's timers, the full-screen alerts) until [done]. */
    private fun run(done: () -> Boolean) = settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun top() = activity.router.backstack.last().controller()

    private fun rows(): List<View> =
        activity.findViewById<RecyclerView>(R.id.geofencesRecyclerView)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()

    private fun names() = rows().map { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() }

    /** Long-taps the row of geofence [name] and picks [itemId] from its menu. */
    private fun menu(name: String, itemId: Int) {
        rows().first { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() == name }.performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    /** On the name screen on top: types [name] and confirms it. */
    private fun enterName(name: String) {
        run { top() is EditNameController<*> }
        top().view!!.findViewById<EditText>(R.id.nameEditText).setText(name)
        click(R.id.editDone)
        run { top() !is EditNameController<*> }
    }

    private fun click(id: Int) = top().view!!.findViewById<View>(id).performClick()

    @Test
    fun notificationForAGeoFenceIsCreatedForAUnit() {
        val url = server.start()
        // the Yandex map layer draws under Robolectric
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        server.state.item(1)!!.getAsJsonObject("prp").addProperty("m_ml", "13")
        storeDemoAccount(url)
        activity = launchApp()
        settle { top() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(4)
        run { "Depot" in names() }

        menu("Depot", R.id.itemCreateNotification)
        enterName("Depot watch")
        click(R.id.unitsTextView)
        fun unitRow() = top().view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.itemNameTextView)?.text == "Truck 01" }
        run { unitRow() != null }
        unitRow()!!.performClick()
        click(R.id.editDone)
        run { top().view?.findViewById<View>(R.id.saveGeofenceNotificationButton)?.visibility == View.VISIBLE }
        click(R.id.saveGeofenceNotificationButton)

        fun stored() = server.state.item(10)!!.getAsJsonObject("unf").entrySet().map { it.value.asJsonObject }.firstOrNull { it["n"].asString == "Depot watch" }
        run { stored() != null }
        val notification = stored()!!
        assertEquals(listOf(101L), notification.getAsJsonArray("un").map { it.asLong })
        assertEquals("geozone", notification["trg"].asString)
        assertEquals("10_1", notification.getAsJsonObject("trg_p")["geozone_ids"].asString)
    }
}
