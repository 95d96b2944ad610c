/*
 * Handles the geofence list adapter's callbacks for a GeoFencesController. Every callback hides
 * the keyboard first. Selection goes straight to the controller, and edit, delete, copy,
 * visibility, notification and detail actions go to the controller's presenter together with the
 * item. Deletion waits for a yes/no confirmation, and a visibility change first shows the progress
 * bar in the view passed in.
 */
package com.jalberix.wialon.presentation.geofences

import android.view.View
import android.widget.FrameLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showYesNoDialog

class GeoFencesControllerOnCreateViewClosure4 internal constructor(private val controller: GeoFencesController,
                            private val view: View)
    : GeoFencesListAdapter.OnGeoFenceClickListener {
    override fun onItemClick(item: GeoFenceWithVisibleState, position: Int) {
        controller.hideKeyboard()
        controller.selectItem(item, position)
    }

    override fun onEditGeoFence(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        // The controller's edit-access flag is passed along, so the presenter decides what editing
        // is allowed.
        controller.presenter.editGeoFence(controller, item, controller.isHasAccessToRedactNotification)
    }

    override fun onDeleteGeoFence(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        val activity = controller.activity
        // The delete call is the dialog's confirm action, so the presenter is only reached after
        // the user agrees. The message uses a safe call because activity may be null.
        showYesNoDialog(activity, activity?.getString(R.string.really_delete_geofence),
                null, { controller.presenter.deleteGeoFence(item) })
    }

    override fun onCopyGeoFence(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        // The !! throws if resources is null here. The copy_postfix string is handed to the
        // presenter together with the item.
        controller.presenter.copyGeoFence(item, controller.isHasAccessToRedactNotification,
                controller.resources!!.getString(R.string.copy_postfix))
    }

    override fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        setVisible(true, view.findViewById<FrameLayout>(R.id.progressBar))
        // Passes the inverse of the item's current flag as the requested visibility: a visible
        // item is asked to hide, and a hidden one to show.
        controller.presenter.makeGeoFenceVisible(item, false, !item.isVisible)
    }

    override fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        controller.presenter.createGeoFenceNotification(item)
    }

    override fun onDetailedClick(item: GeoFenceWithVisibleState) {
        controller.hideKeyboard()
        // A missing description is sent as an empty string, and a resource not found in
        // resourcesWithAccess counts as no access.
        controller.presenter.showDescription(
                item.name,
                item.description ?: "",
                controller,
                item.resourceId,
                item.id,
                controller.resourcesWithAccess[item.resourceId] ?: false)
    }
}
