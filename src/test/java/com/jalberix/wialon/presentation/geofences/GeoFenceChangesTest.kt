/*
 * Drives the geofences tab against the local WialonServer and checks each change in two places:
 * the list on screen and the zones the server keeps under item 10's "zl" object. The first test
 * chains create, rename, copy and delete on one geofence, so each step starts from the state the
 * step before it left. The second test renames an existing geofence and checks that its stored
 * first point does not move. The waiting, menu and naming helpers come from GeoFencesScreen.
 */
package com.jalberix.wialon.presentation.geofences

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.root.RootController
import com.yandex.mapkit.mapview.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Creating, updating, copying and deleting a geofence. */
class GeoFenceChangesTest : GeoFencesScreen() {

    private fun alertShown() = activity.findViewById<View>(R.id.alertTextView).visibility == View.VISIBLE

    /**
     * Reads the server's zones again on each call, so every assertion sees the state after the
     * last save; the !! fails the test at once if item 10 is missing.
     */
    private fun zones() = server.state.item(10)!!.getAsJsonObject("zl").entrySet().map { it.value.asJsonObject }

    private fun zoneNames() = zones().map { it["n"].asString }.sorted()

    @Test
    fun createdCircleIsListedAndUpdatedCopiedAndDeletedOnTheServer() {
        openGeoFences()
        run { names().isNotEmpty() }

        activity.findViewById<View>(R.id.addGeofencesButton).performClick()
        enterName("Gate")
        click(R.id.saveGeofenceButton)
        run { "Gate" in names() && !alertShown() }
        // Exactly one zone named Gate must exist, with "t" 3, so a double save would show up as a
        // list of two.
        assertEquals(listOf(3), zones().filter { it["n"].asString == "Gate" }.map { it["t"].asInt })

        menu("Gate", R.id.itemEditGeofence)
        run { top() is GeoFenceDetailsController }
        click(R.id.nameTextView)
        enterName("Main gate")
        click(R.id.saveGeofenceButton)
        run { "Main gate" in names() && !alertShown() }
        // The sorted names show that the rename changed the zone in place: no zone called Gate is
        // left and no new zone was added.
        assertEquals(listOf("Depot", "Main gate", "Office"), zoneNames())

        // the copy opens for editing
        menu("Main gate", R.id.itemCopyGeofence)
        run { top() is GeoFenceDetailsController }
        // The copy is already on the server while its details screen is open, before any save.
        assertEquals(listOf("Depot", "Main gate", "Main gate (copy)", "Office"), zoneNames())
        activity.onBackPressed()
        run { top() is RootController && "Main gate" in names() }

        menu("Main gate", R.id.itemDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run { "Main gate" !in names() }
        // Deleting removes only the renamed zone; the copy made from it stays.
        assertEquals(listOf("Depot", "Main gate (copy)", "Office"), zoneNames())
        assertFalse("Main gate" in names())
    }

    @Test
    fun circleSavedWithoutTouchingTheMapKeepsItsCentre() {
        openGeoFences()
        run { names().isNotEmpty() }
        // The first point of Office's "p" array is read before any edit and is the reference the
        // rename must keep.
        val centre = zones().first { it["n"].asString == "Office" }.getAsJsonArray("p")[0].asJsonObject

        menu("Office", R.id.itemEditGeofence)
        // the map has moved to the circle's bounds
        run { top() is GeoFenceDetailsController && (top().view?.findViewById<MapView>(R.id.mapView)?.map?.cameraPosition?.zoom ?: 0f) > 10f }
        click(R.id.nameTextView)
        enterName("Head office")
        click(R.id.saveGeofenceButton)
        run { "Head office" in names() && !alertShown() }
        val saved = zones().first { it["n"].asString == "Head office" }.getAsJsonArray("p")[0].asJsonObject
        // The rename alone must not shift the circle, even though the edit screen moved its
        // camera: x and y must match to within 1e-5.
        assertEquals(centre["x"].asDouble, saved["x"].asDouble, 1e-5)
        assertEquals(centre["y"].asDouble, saved["y"].asDouble, 1e-5)
    }
}
