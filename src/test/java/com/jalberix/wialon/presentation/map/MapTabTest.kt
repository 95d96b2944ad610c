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
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.TextureMapView
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.google.GoogleMapController
import com.jalberix.wialon.presentation.map.base.vtm.VtmMapController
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
import org.oscim.core.GeoPoint
import org.oscim.layers.marker.ItemizedLayer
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

    /**
     * Null until the Yandex map controller is attached and has its view.
     */
    private fun MainActivity.map(): MapView? =
        controllers(router).filterIsInstance<YandexMapController>().singleOrNull()?.view?.findViewById(R.id.mapView)

    /** For each unit of the stand-in, the ids of the units in the markers at its position on the map. */
    private fun MainActivity.unitsAtPositions(): Map<Long, List<Long>> = server.state.items.getValue("avl_unit").associate { unit ->
        val pos = unit.getAsJsonObject("pos")
        // Point takes latitude first, so y goes before x. With no map yet, this is null and the
        // unit gets an empty list.
        val at = map()?.mapWindow?.worldToScreen(Point(pos["y"].asDouble, pos["x"].asDouble))
        // Each placemark's userData is a Cluster, so one hit yields the ids of all the units it
        // groups.
        unit["id"].asLong to at?.let { map()!!.map.mapObjects.placemarksAt(map()!!.mapWindow, it.x, it.y) }.orEmpty()
            .flatMap { (it.userData as Cluster<*>).items.map { item -> item.id } }
    }

    /** The units in the markers of the VTM map's marker layer, each with its marker's position. */
    private fun MainActivity.vtmMarkers(): Map<Long, GeoPoint> =
        controllers(router).filterIsInstance<VtmMapController>().singleOrNull()?.view?.findViewById<TextureMapView>(R.id.mapView)
            ?.map()?.layers()?.filterIsInstance<ItemizedLayer>()?.flatMap { it.itemList }.orEmpty().filterIsInstance<AndroidMarker>()
            .flatMap { marker -> (marker.data as? Cluster<*>)?.items.orEmpty().map { it.id to marker.geoPoint } }.toMap()

    /**
     * Starts the app on the stand-in with [dataFile], the account's [service] on and the user's map [layer] (none chosen
     * when null), and opens the map tab.
     */
    private fun startOnMapTab(dataFile: File = File("stubs/wialon-data.json"), service: String = "yandex_service", layer: String? = null): MainActivity {
        val url = server.start(dataFile)
        server.state.account.getAsJsonObject("services").addProperty(service, 1)
        // A null layer leaves the user's layer unset.
        layer?.let { server.state.item(1)!!.getAsJsonObject("prp").addProperty("m_ml", it) }
        storeDemoAccount(url)
        val activity = launchApp()
        // The navigation panel exists only once the main screen is up. Tab index 1 is the map tab.
        settle { activity.findViewById<NavigationMenuPanel>(R.id.navigationViews) != null }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(1)
        return activity
    }

    /** Picks the Yandex layer in map layers and waits for a marker at each unit's position. */
    private fun MainActivity.pickYandex(): MainActivity {
        val activity = this
        settle { activity.findViewById<View>(R.id.mapLayersButton) != null }
        activity.findViewById<View>(R.id.mapLayersButton)!!.performClick()
        // The layer choices are filled in after the dialog opens, so this waits for the radio
        // buttons.
        settle { (activity.findViewById<RadioGroup>(R.id.radio_group)?.childCount ?: 0) > 0 }
        val group = activity.findViewById<RadioGroup>(R.id.radio_group)!!
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Yandex" }.performClick()
        activity.findViewById<View>(R.id.btn_ok)!!.performClick()
        return yandexMarkers()
    }

    /** Waits for a marker at each unit's position on the Yandex map. */
    private fun MainActivity.yandexMarkers(): MainActivity {
        val activity = this
        // the map's own timers run as the clock moves on
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.unitsAtPositions().values.all { it.isNotEmpty() } }
        return activity
    }

    @Test
    fun markerPerUnitAtItsPosition() {
        // the user's layer is Yandex: picked on the default VTM map, Yandex would take VTM's camera, which stays where
        // it starts here, as VTM's animations advance with GL frames only
        val activity = startOnMapTab(layer = "13").yandexMarkers()
        // With four units far apart, each marker holds exactly one unit.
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
        // Each marker must sit exactly at its unit's latitude and longitude.
        assertEquals(units, markers())
    }

    @Test
    fun vtmMapWithNoLayerChosenHoldsAMarkerPerUnit() {
        val activity = startOnMapTab()
        val units = server.state.items.getValue("avl_unit").associate { unit ->
            unit["id"].asLong to unit.getAsJsonObject("pos").let { GeoPoint(it["y"].asDouble, it["x"].asDouble) }
        }
        // The looper's clock is moved on as in yandexMarkers, so the map's timed work can add its
        // markers.
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.vtmMarkers().size == units.size }
        assertEquals(units, activity.vtmMarkers())
    }

    @Test
    fun manyUnitsCloseTogetherAreClustered() {
        // 100 more units a few metres from Truck 01: with over 100 units the map asks to turn grouping on
        val data = File("stubs/wialon-data.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        val units = data.getAsJsonArray("units")
        val truck = units[0].asJsonObject
        // 100 new ids bring the total to 104 units, which is over the 100 at which the grouping
        // prompt appears.
        val ids = (1001L..1100L).toList()
        ids.forEachIndexed { i, id ->
            units.add(JsonObject().apply {
                addProperty("id", id); addProperty("nm", "Unit $id"); addProperty("hw", 2); addProperty("uacl", -1)
                add("messages", JsonArray().apply {
                    // deepCopy keeps Truck 01's own message unchanged when the copy's position is
                    // shifted.
                    add(truck.getAsJsonArray("messages").last().deepCopy().asJsonObject.apply {
                        // Each unit sits 0.00001 degrees further east; the last one (i = 99) is
                        // 0.00099 degrees east of the truck.
                        getAsJsonObject("pos").addProperty("x", getAsJsonObject("pos")["x"].asDouble + i * 0.00001)
                    })
                })
            })
        }
        // Both monitoring lists get all 104 ids, so every added unit is loaded.
        val monitored = (listOf(101L, 102L, 103L, 104L) + ids).joinToString(",", "[", "]")
        data.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("prp").apply { addProperty("m_monu", monitored); addProperty("monu", monitored) }
        // The edited data goes to a temporary file that is removed when the JVM exits.
        val file = File.createTempFile("wialon-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }

        val activity = startOnMapTab(file)
        // The grouping prompt must be accepted before the layer is picked.
        settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.pickYandex()
        // each pass of the clustering draws its markers one by one (icons made off the main thread): wait for the grouped one
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.unitsAtPositions().getValue(101L).size > 90 }
        val atPositions = activity.unitsAtPositions()
        // the units by Truck 01 share its cluster marker (a cell edge of the grid may leave a few in a cluster beside it)
        assertTrue(atPositions.getValue(101L).containsAll(listOf(101L, 1001L)) && atPositions.getValue(101L).size > 90)
        // Van 02 is far from the group, so its marker holds only itself.
        assertEquals(listOf(102L), atPositions.getValue(102L))
    }
}
