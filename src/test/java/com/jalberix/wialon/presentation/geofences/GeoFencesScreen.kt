package com.jalberix.wialon.presentation.geofences

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/**
 * The app on the stand-in on the geofences tab, with the screens' helpers, for the geofence tests that each run in a
 * class of their own: an app left from an earlier test of the same JVM points the shared server URL at its own stopped
 * stand-in and would take their calls.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GeoFencesScreen {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * stop() shuts down.
     */
    protected val server = WialonServer()
    protected lateinit var activity: MainActivity

    @After
    fun stop() {
        // The apps are closed before the server stops, so no app is left pointing at this stopped
        // server when later tests run (see the class comment).
        closeApps()
        server.stop()
    }

    /** Runs the main looper with the clock moving on (the map's timers, the full-screen alerts) until [done]. */
    protected fun run(done: () -> Boolean) = settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * last() throws on an empty backstack, so call this only once the app has launched.
     */
    protected fun top() = activity.router.backstack.last().controller()

    /**
     * Only the attached children count, so only rows laid out on screen are returned. The list is
     * empty until the RecyclerView exists.
     */
    protected fun rows(): List<View> =
        activity.findViewById<RecyclerView>(R.id.geofencesRecyclerView)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()

    protected fun names() = rows().map { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() }

    /** Long-taps the row of geofence [name] and picks [itemId] from its menu. */
    protected fun menu(name: String, itemId: Int) {
        // first {} throws if no row has [name], so wait for the row with run before calling this.
        rows().first { it.findViewById<TextView>(R.id.geofenceTextView)!!.text.toString() == name }.performLongClick()
        // The long tap opens a popup menu. Its shadow lets the test call the click listener
        // directly, as if the user had picked [itemId].
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    /** On the name screen on top: types [name] and confirms it. */
    protected fun enterName(name: String) {
        // Waits for the name screen to open. After confirming, it waits for the screen to close,
        // so the next step acts on the screen that follows.
        run { top() is EditNameController<*> }
        top().view!!.findViewById<EditText>(R.id.nameEditText).setText(name)
        click(R.id.editDone)
        run { top() !is EditNameController<*> }
    }

    protected fun click(id: Int) = top().view!!.findViewById<View>(id).performClick()

    /** The app on the stand-in, with the Yandex map layer (it draws under Robolectric), on the geofences tab. */
    protected fun openGeoFences() {
        val url = server.start()
        // The server's state is changed before the app launches, so the app's first login already
        // reads these values.
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        server.state.item(1)!!.getAsJsonObject("prp").addProperty("m_ml", "13")
        storeDemoAccount(url)
        activity = launchApp()
        settle { top() is RootController }
        // Tab 4 is the geofences tab.
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(4)
    }
}
