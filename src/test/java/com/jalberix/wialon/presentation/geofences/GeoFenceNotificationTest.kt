/*
 * Creates a geofence notification from the Depot row's menu, picks one unit by the label on its
 * row and saves. It then checks what the local WialonServer stored under item 10's "unf" object.
 */
package com.jalberix.wialon.presentation.geofences

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** A notification for a geofence. */
class GeoFenceNotificationTest : GeoFencesScreen() {

    @Test
    fun notificationForAGeoFenceIsCreatedForAUnit() {
        openGeoFences()
        run { "Depot" in names() }

        menu("Depot", R.id.itemCreateNotification)
        enterName("Depot watch")
        click(R.id.unitsTextView)
        // A local function, so each call reads the units list again; run polls it until an
        // attached row shows Truck 01.
        fun unitRow() = top().view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.itemNameTextView)?.text == "Truck 01" }
        run { unitRow() != null }
        unitRow()!!.performClick()
        click(R.id.editDone)
        run { top().view?.findViewById<View>(R.id.saveGeofenceNotificationButton)?.visibility == View.VISIBLE }
        click(R.id.saveGeofenceNotificationButton)

        // Re-reads the server on each call, so run can poll until the saved notification appears.
        fun stored() = server.state.item(10)!!.getAsJsonObject("unf").entrySet().map { it.value.asJsonObject }.firstOrNull { it["n"].asString == "Depot watch" }
        run { stored() != null }
        val notification = stored()!!
        // The stored notification must hold only unit 101 for the one row picked, trigger
        // "geozone", and the id string "10_1" for Depot.
        assertEquals(listOf(101L), notification.getAsJsonArray("un").map { it.asLong })
        assertEquals("geozone", notification["trg"].asString)
        assertEquals("10_1", notification.getAsJsonObject("trg_p")["geozone_ids"].asString)
    }
}
