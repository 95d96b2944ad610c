package com.jalberix.wialon.presentation.map

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class MapTabTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    @After
    fun stop() = server.stop()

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

    private fun startOnYandexMap(): MainActivity {
        val url = server.start()
        server.state.account.getAsJsonObject("services").addProperty("yandex_service", 1)
        storeDemoAccount(url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { activity.findViewById<NavigationMenuPanel>(R.id.navigationViews) != null }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)!!.selectTab(1)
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
        val activity = startOnYandexMap()
        assertEquals(mapOf(101L to listOf(101L), 102L to listOf(102L), 103L to listOf(103L), 104L to listOf(104L)), activity.unitsAtPositions())
    }
}
