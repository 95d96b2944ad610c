package com.jalberix.wialon.presentation.geofences

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.root.RootController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Creating, updating, copying and deleting a geofence. */
class GeoFenceChangesTest : GeoFencesScreen() {

    private fun alertShown() = activity.findViewById<View>(R.id.alertTextView).visibility == View.VISIBLE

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
        assertEquals(listOf(3), zones().filter { it["n"].asString == "Gate" }.map { it["t"].asInt })

        menu("Gate", R.id.itemEditGeofence)
        run { top() is GeoFenceDetailsController }
        click(R.id.nameTextView)
        enterName("Main gate")
        click(R.id.saveGeofenceButton)
        run { "Main gate" in names() && !alertShown() }
        assertEquals(listOf("Depot", "Main gate", "Office"), zoneNames())

        // the copy opens for editing
        menu("Main gate", R.id.itemCopyGeofence)
        run { top() is GeoFenceDetailsController }
        assertEquals(listOf("Depot", "Main gate", "Main gate (copy)", "Office"), zoneNames())
        activity.onBackPressed()
        run { top() is RootController && "Main gate" in names() }

        menu("Main gate", R.id.itemDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run { "Main gate" !in names() }
        assertEquals(listOf("Depot", "Main gate (copy)", "Office"), zoneNames())
        assertFalse("Main gate" in names())
    }
}
