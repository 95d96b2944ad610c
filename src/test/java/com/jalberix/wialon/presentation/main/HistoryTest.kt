/*
 * Tests a unit's history tab. startOnYesterdaysHistory seeds the local WialonServer with unit
 * 101's messages on yesterday's date in the user's zone. It then launches the app, opens Truck 01,
 * switches to its second tab, picks yesterday in the calendar and waits for the day's event rows.
 * The tests read the trip and parking rows, the track a trip draws on the Yandex map, the request
 * sent for a parking, a trip's fuel row and a day's engine total. Times are built in the zone the
 * app reads, so the row labels match the seeded hh:mm values.
 */
package com.jalberix.wialon.presentation.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import com.yandex.mapkit.mapview.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class HistoryTest {

    private val server = WialonServer()
    /** The user's time zone as the app reads Wialon's "tz": the low 16 bits are the offset in seconds. */
    private val zone by lazy {
        // For example, a low half of 0x0E10 gives 3600 s, which is UTC+01:00, while 0xF1F0 turns
        // negative through toShort and gives -3600 s, which is UTC-01:00.
        ZoneOffset.ofTotalSeconds(server.state.items.getValue("user").first().getAsJsonObject("prp")["tz"].asInt.and(0xffff).toShort().toInt())
    }
    /**
     * Yesterday in the user's zone; every default message falls between 08:50 and 11:20 of that
     * one date.
     */
    private val yesterday by lazy { LocalDate.now(zone).minusDays(1) }

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Epoch seconds of yesterday at hh:mm in the user's zone; for example, time("09:30") is the
     * timeFrom the parking test expects.
     */
    private fun time(hhmm: String) = yesterday.atTime(LocalTime.parse(hhmm)).atZone(zone).toEpochSecond()

    /**
     * Depth-first, with each controller placed before those in its child routers, so nested
     * controllers such as UnitController and its map are found.
     */
    private fun controllers(router: Router): List<Controller> =
        router.backstack.map { it.controller() }.flatMap { c -> listOf(c) + c.childRouters.flatMap { controllers(it) } }

    /**
     * Texts of the attached rows that hold a view with that id; rows without it are skipped.
     */
    private fun RecyclerView.rows(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * first throws if no attached row shows that text.
     */
    private fun RecyclerView.row(id: Int, text: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }

    /**
     * Truck 01's [messages] of yesterday (the user's time, speed, parameters), by default driving 09:00-09:30 and
     * 11:00-11:20 as its tank falls, shown once the day lists [shown]; the user keeps the Yandex map layer.
     */
    private fun startOnYesterdaysHistory(
        messages: List<Triple<String, Int, String>> = listOf("08:50" to 0, "09:00" to 30, "09:15" to 50, "09:30" to 0, "11:00" to 20, "11:20" to 0)
            .mapIndexed { i, (t, s) -> Triple(t, s, """"io_89":${80 - i}""") },
        shown: String = "11:00 - 11:20"
    ): MainActivity {
        storeDemoAccount(server.start())
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        server.state.items.getValue("user").first().getAsJsonObject("prp").addProperty("m_ml", "13")
        // In the default messages the i-th gets io_89 80 − i, so the 09:00–09:30 trip (indices 1
        // to 3) runs 79, 78, 77. The index is also the last digit of both coordinates: index 2
        // sits at 52.52, 13.42.
        messages.forEachIndexed { i, (t, s, p) ->
            server.state.addMessage(101, JsonParser.parseString(
                """{"t":${time(t)},"f":1,"tp":"ud","i":0,"lc":0,"pos":{"y":52.5$i,"x":13.4$i,"z":35,"s":$s,"c":60,"sc":12},"p":{$p}}"""
            ).asJsonObject)
        }
        val activity = launchApp()
        val units = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        // Waits until four unit rows are attached before picking Truck 01.
        settle { units()?.childCount == 4 }
        units().row(R.id.dateTextView, "Truck 01").performClick()
        val tabs = { controllers(activity.router).filterIsInstance<UnitController>().singleOrNull()?.view?.findViewById<TabLayout>(R.id.tabLayout) }
        // The elvis binds tighter than >, so a missing tab layout counts as 0 tabs and the wait
        // goes on.
        settle { tabs()?.tabCount ?: 0 > 1 }
        // The second tab (index 1) is the one whose calendar the next steps wait for.
        tabs()!!.getTabAt(1)!!.select()
        val calendar = { activity.findViewById<RecyclerView>(R.id.calendar) }
        // Calendar cells show only the day number, so this matches yesterday's day of month among
        // the attached cells.
        settle { calendar()?.rows(R.id.dayTextView)?.contains("${yesterday.dayOfMonth}") == true }
        calendar().row(R.id.dayTextView, "${yesterday.dayOfMonth}").performClick()
        // Waiting for [shown] rather than for any row means the day's events have loaded at least
        // as far as that row.
        settle { events(activity).rows(R.id.eventTimeTextView).contains(shown) }
        return activity
    }

    private fun events(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.eventsRecyclerView)

    @Test
    fun dayListsTripsAndParkings() {
        val activity = startOnYesterdaysHistory()
        val rows = events(activity).rows(R.id.eventTimeTextView)
        // Passing rows.toString() as the message prints the actual rows on failure. Speeds above 0
        // make the two trips, and the stop between 09:30 and 11:00 is the parking.
        assertTrue(rows.toString(), rows.containsAll(listOf("09:00 - 09:30", "09:30 - 11:00", "11:00 - 11:20")))
    }

    @Test
    fun choosingATripDrawsItsTrack() {
        val activity = startOnYesterdaysHistory()
        events(activity).row(R.id.eventTimeTextView, "09:00 - 09:30").performClick()
        val map = { controllers(activity.router).filterIsInstance<UnitController>().single().childRouters.flatMap { controllers(it) }
            .filterIsInstance<YandexMapController>().single().view!!.findViewById<MapView>(R.id.mapView) }
        // Advances the clock while polling, so the map's own timers run and the track gets drawn.
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); map().map.mapObjects.polylines().isNotEmpty() }

        // the trip's own messages, 09:00 to 09:30, as the encoded track carries them (to 5 decimals)
        val track = map().map.mapObjects.polylines().single().geometry.points.map { "%.5f %.5f".format(java.util.Locale.US, it.latitude, it.longitude) }
        // Only the trip's own messages, at indices 1 to 3, make up the track; the 08:50 message
        // and the later ones are absent.
        assertEquals(listOf("52.51000 13.41000", "52.52000 13.42000", "52.53000 13.43000"), track)
    }

    @Test
    fun choosingAParkingLoadsItsMessages() {
        val activity = startOnYesterdaysHistory()
        events(activity).row(R.id.eventTimeTextView, "09:30 - 11:00").performClick()
        // Picking a parking sends a packed history request; the test waits for one, and single
        // then requires that there is exactly one.
        settle { server.history.packedRequests.isNotEmpty() }

        // The request covers unit 101 from the parking's start to its end, in epoch seconds.
        assertEquals(listOf(101L, time("09:30"), time("11:00")),
            server.history.packedRequests.single().let { listOf(it["itemId"].asLong, it["timeFrom"].asLong, it["timeTo"].asLong) })
    }

    @Test
    fun aTripWithFuelUsedShowsItsFuelRow() {
        val activity = startOnYesterdaysHistory()
        // The chevron, not the row itself, expands the trip's child rows.
        events(activity).row(R.id.eventTimeTextView, "09:00 - 09:30").findViewById<View>(R.id.chevronImageView).performClick()
        settle { events(activity).rows(R.id.childValueTextView).isNotEmpty() }

        // the tank fell 79 -> 77 l during the trip's 2.603 km (its messages' great-circle legs): 100 / (2.603 / 2.0) l/100 km
        assertEquals(listOf("Fuel used: 2.0 l, average 76.8 l/100 km"), events(activity).rows(R.id.childValueTextView))
    }

    @Test
    fun aDayWithTheEngineOnAndNoTripsShowsItsEngineTime() {
        // Two messages at speed 0, with io_239 at 1 at 10:00 and at 0 at 12:30, so there is no
        // trip; the setup waits on the "10:00 - 12:30" row instead.
        val activity = startOnYesterdaysHistory(listOf(Triple("10:00", 0, """"io_239":1"""), Triple("12:30", 0, """"io_239":0""")), "10:00 - 12:30")

        // Labels and values are paired by position; the total is 12:30 − 10:00 = 2:30:00.
        assertEquals(listOf("Ignition" to "2:30:00"), events(activity).rows(R.id.totalDateTextView).zip(events(activity).rows(R.id.totalValueTextView)))
    }
}
