package com.jalberix.wialon.presentation.map

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.google.GoogleMapController
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class MapTabTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    private fun controllers(router: Router): List<Controller> =
        router.backstack.map { it.controller() }.flatMap { c -> listOf(c) + c.childRouters.flatMap { controllers(it) } }

    private fun MainActivity.map(): MapView? =
        controllers(router).filterIsInstance<YandexMapController>().singleOrNull()?.view?.findViewById(R.id.mapView)

    /** For each unit of the stand-in, the ids of the units in the markers at its position on the map. */
    private fun MainActivity.unitsAtPositions(): Map<Long, List<Long>> = server.state.items.getValue("avl_unit").associate { unit ->
        val pos = unit.getAsJsonObject("pos")
        val at = map()?.mapWindow?.worldToScreen(Point(pos["y"].asDouble, pos["x"].asDouble))
        unit["id"].asLong to at?.let { map()!!.map.mapObjects.placemarksAt(map()!!.mapWindow, it.x, it.y) }.orEmpty()
            .flatMap { (it.userData as Cluster<*>).items.map { item -> item.id } }
    }

    /** Starts the app on the stand-in with [dataFile] and the account's [service] on, and opens the map tab. */
    private fun startOnMapTab(dataFile: File = File("stubs/wialon-data.json"), service: String = "yandex_service"): MainActivity {
        val url = server.start(dataFile)
        server.state.account.getAsJsonObject("services").addProperty(service, 1)
        storeDemoAccount(url)
        val activity = launchApp()
        settle { activity.findViewById<NavigationMenuPanel>(R.id.navigationViews) != null }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(1)
        return activity
    }

    /** Picks the Yandex layer in map layers and waits for a marker at each unit's position. */
    private fun MainActivity.pickYandex(): MainActivity {
        val activity = this
        settle { activity.findViewById<View>(R.id.mapLayersButton) != null }
        activity.findViewById<View>(R.id.mapLayersButton)!!.performClick()
        settle { (activity.findViewById<RadioGroup>(R.id.radio_group)?.childCount ?: 0) > 0 }
        val group = activity.findViewById<RadioGroup>(R.id.radio_group)!!
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Yandex" }.performClick()
        activity.findViewById<View>(R.id.btn_ok)!!.performClick()
        // the map's own timers run as the clock moves on
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.unitsAtPositions().values.all { it.isNotEmpty() } }
        return activity
    }

    @Test
    fun markerPerUnitAtItsPosition() {
        val activity = startOnMapTab().pickYandex()
        assertEquals(mapOf(101L to listOf(101L), 102L to listOf(102L), 103L to listOf(103L), 104L to listOf(104L)), activity.unitsAtPositions())
    }

    @Test
    fun googleMapWithOwnGoogleServiceHoldsMarkerPerUnit() {
        val activity = startOnMapTab(service = "own_google_service")
        val units = server.state.items.getValue("avl_unit").associate { unit ->
            unit["id"].asLong to unit.getAsJsonObject("pos").let { it["y"].asDouble to it["x"].asDouble }
        }
        // each unit's id to the position of the marker whose cluster holds it
        fun markers() = controllers(activity.router).filterIsInstance<GoogleMapController>().singleOrNull()?.googleMap?.markers.orEmpty()
            .flatMap { m -> (m.tag as? Cluster<*>)?.items.orEmpty().map { it.id to (m.position.latitude to m.position.longitude) } }.toMap()
        // the map's own timers run as the clock moves on
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); markers().size == units.size }
        assertEquals(units, markers())
    }

    @Test
    fun manyUnitsCloseTogetherAreClustered() {
        // 100 more units a few metres from Truck 01: with over 100 units the map asks to turn grouping on
        val data = File("stubs/wialon-data.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        val units = data.getAsJsonArray("units")
        val truck = units[0].asJsonObject
        val ids = (1001L..1100L).toList()
        ids.forEachIndexed { i, id ->
            units.add(JsonObject().apply {
                addProperty("id", id); addProperty("nm", "Unit $id"); addProperty("hw", 2); addProperty("uacl", -1)
                add("messages", JsonArray().apply {
                    add(truck.getAsJsonArray("messages").last().deepCopy().asJsonObject.apply {
                        getAsJsonObject("pos").addProperty("x", getAsJsonObject("pos")["x"].asDouble + i * 0.00001)
                    })
                })
            })
        }
        val monitored = (listOf(101L, 102L, 103L, 104L) + ids).joinToString(",", "[", "]")
        data.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("prp").apply { addProperty("m_monu", monitored); addProperty("monu", monitored) }
        val file = File.createTempFile("wialon-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }

        val activity = startOnMapTab(file)
        settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.pickYandex()
        val atPositions = activity.unitsAtPositions()
        // the units by Truck 01 share its cluster marker (a cell edge of the grid may leave a few in a cluster beside it)
        assertTrue(atPositions.getValue(101L).containsAll(listOf(101L, 1001L)) && atPositions.getValue(101L).size > 90)
        assertEquals(listOf(102L), atPositions.getValue(102L))
    }
}
