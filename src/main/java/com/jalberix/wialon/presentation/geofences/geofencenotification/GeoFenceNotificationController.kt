/*
 * Screen that collects a name and a set of units or groups for one geofence, then hands a geofence
 * notification template to the presenter. A new instance opens the name editor on its first
 * attach. Unit selections and name edits come back through the two listener callbacks, and each
 * one toggles the save button, which shows only when both are non-empty. The selected items and
 * the geofence are written to the args bundle so the init block can restore them. Saving builds
 * the request here or, when a target controller exists, asks that target to save, and
 * geoFenceUpdated then saves or reports failure.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.getTextForNotificationType
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsController
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

class GeoFenceNotificationController<T>(args: Bundle) : BaseController<GeoFenceNotificationContract.ContractView, GeoFenceNotificationContract.Presenter>(args),
    GeoFenceNotificationContract.ContractView, SelectUnitsController.ItemsListener, EditNameController.EditNameListener where T : Controller, T : GeoFenceNotificationController.NotificationListener {

    companion object {
        /**
         * Keys for args bundle entries: the constructor and the callbacks write them, and the init
         * block reads them back.
         */
        private const val ARG_SELECTED_ITEMS = ".selected_items"
        private const val ARG_GEO_FENCE = ".geo_fence"
    }

    private var selectedItems = ArrayList<ItemModel>()
    private var currentName: String = ""
    private var geoFence: GeoFenceWithVisibleState? = null

    /**
     * Only the secondary constructor sets this, so instances rebuilt from the bundle never reopen
     * the name editor automatically.
     */
    private var isNewInstance = false

    /**
     * The listener becomes the target controller, so save clicks can be delegated to it. The
     * geofence is written to args, because the init block already ran with an empty bundle.
     */
    constructor(geoFence: GeoFenceWithVisibleState?, listener: T?) : this(args = Bundle()) {
        targetController = listener
        isNewInstance = true
        this.geoFence = geoFence
        args.putParcelable(ARG_GEO_FENCE, geoFence)
    }

    init {
        // A missing key yields an empty selection.
        selectedItems.addAll(args.getParcelableArrayList(ARG_SELECTED_ITEMS) ?: arrayListOf())
        geoFence = args.getParcelable(ARG_GEO_FENCE)
    }

    override fun createPresenter(): GeoFenceNotificationPresenter {
        return component.geoFenceNotificationPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_geofence_notification, false)

        // Only a restored selection fills the subtitle here; otherwise the layout's own text
        // stays.
        if (selectedItems.isNotEmpty()) {
            view.findViewById<TitleSubtitleView>(R.id.unitsTextView)?.setSubtitle(formatItemsName(selectedItems))
        }

        view.findViewById<TitleSubtitleView>(R.id.unitsTextView).setOnClickListener {
            // Only the first item decides the mode. An empty selection or a first item that is not
            // a group opens units mode, and a group as the first item opens groups mode.
            val isUnitsSelectedNow = selectedItems.isEmpty() || !selectedItems[0].isGroup
            router.pushController(RouterTransaction.with(SelectUnitsController(isUnitsSelectedNow, selectedItems, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
        }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        view.findViewById<TitleSubtitleView>(R.id.nameTextView).setOnClickListener {
           editName()
        }

        // The button shows only when at least one item is selected and the name is non-empty.
        view.findViewById<ImageView?>(R.id.saveGeofenceNotificationButton)?.let { setVisible(selectedItems.isNotEmpty() && currentName.isNotEmpty(), it) }

        view.findViewById<ImageView>(R.id.saveGeofenceNotificationButton).setOnClickListener {
            // With a target, the request is built only later, when geoFenceUpdated runs.
            if (targetController == null) {
                saveNotification()
            } else {
                (targetController as NotificationListener).onNotificationNeedSave()
            }
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Cleared right away, so returning from the editor does not reopen it.
        if (isNewInstance) {
            editName()
            isNewInstance = false
        }
    }

    private fun saveNotification() {
        // Without a geofence nothing happens, not even the progress bar.
        if (geoFence == null) {
            return
        }

        view?.findViewById<FrameLayout?>(R.id.progressBar)?.setVisibilityVisible()

        // Joins resource id and geofence id with an underscore; resource 5 with id 12 gives
        // "5_12".
        val geoFenceKey = "${geoFence!!.resourceId}_${geoFence!!.id}"

        val controlParameters = JsonObject()
        controlParameters.addProperty("sensor_type", "")
        controlParameters.addProperty("sensor_name_mask", "")
        controlParameters.addProperty("lower_bound", 0)
        controlParameters.addProperty("upper_bound", 0)
        controlParameters.addProperty("merge", 0)
        controlParameters.addProperty("geozone_ids", geoFenceKey)

        // A checked in-range button gives type 0 and logic "OR"; anything else, including a
        // missing view, gives type 1 and "AND".
        val type = if (view?.findViewById<RadioButton?>(R.id.inRangeRadioButton)?.isChecked == true) { 0 } else { 1 }
        controlParameters.addProperty("type", type)
        controlParameters.addProperty("min_speed", 0)
        controlParameters.addProperty("max_speed", 0)
        val logic = if (view?.findViewById<RadioButton?>(R.id.inRangeRadioButton)?.isChecked == true) { "OR" } else { "AND" }
        controlParameters.addProperty("lo", logic)

        // Sends a template with id 0, the edited name, the selected items, "[]" as actions and the
        // control parameters serialized as a JSON string.
        presenter.createGeoFenceNotification(NotificationsTemplatesItemModel(0, currentName,
            getTextForNotificationType(activity!!.applicationContext, NotificationType.GEOFENCES), 0, selectedItems,
            "[]", NotificationType.GEOFENCES, controlParameters.toString()))
    }

    private fun editName() {
        router.pushController(RouterTransaction.with(EditNameController(currentName, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    override fun itemChanged(selectedItems: List<ItemModel>) {
        // The existing list is refilled rather than replaced, so the same instance is what gets
        // stored in args.
        this.selectedItems.clear()
        this.selectedItems.addAll(selectedItems)
        // Applies the new selection together with the stored name.
        view?.findViewById<ImageView?>(R.id.saveGeofenceNotificationButton)?.let { setVisible(selectedItems.isNotEmpty() && currentName.isNotEmpty(), it) }
        args.putParcelableArrayList(ARG_SELECTED_ITEMS, this.selectedItems)
        view?.findViewById<TitleSubtitleView?>(R.id.unitsTextView)?.setSubtitle(formatItemsName(selectedItems))
        // Closes the selection screen once the result is applied.
        router.popCurrentController()
    }

    override fun notificationCreated() {
        view?.findViewById<FrameLayout?>(R.id.progressBar)?.setVisibilityGone()
        (activity as MainActivity).showFullScreenAlert(resources!!.getString(R.string.successfully_created), R.color.green, {
            router.popController(this@GeoFenceNotificationController)
        })
    }

    override fun notificationNotCreated() {
        view?.findViewById<FrameLayout?>(R.id.progressBar)?.setVisibilityGone()
        (activity as MainActivity).showFullScreenAlert(resources!!.getString(R.string.notifications_not_created), R.color.red, {

        })
    }

    /**
     * Joins names with ", ", so A, B, C gives "A, B, C", and an empty list gives "".
     */
    private fun formatItemsName(names: List<ItemModel>): String {
        var formattedName = ""
        names.forEachIndexed { index, item ->
            formattedName += item.name
            if (index < names.size - 1) {
                formattedName += ", "
            }
        }
        return formattedName
    }

    override fun nameChanged(name: String) {
        // Checks the incoming name, since currentName is only updated afterwards.
        view?.findViewById<ImageView?>(R.id.saveGeofenceNotificationButton)?.let { setVisible(selectedItems.isNotEmpty() && name.isNotEmpty(), it) }
        view?.findViewById<TitleSubtitleView?>(R.id.nameTextView)?.setSubtitle(name)
        currentName = name
    }

    /**
     * Cancelling the editor closes this screen too, but only while no name has been set, such as
     * when the automatic first edit is dismissed.
     */
    override fun cancel() {
        if (currentName.isEmpty()) {
            router.popController(this)
        }
    }

    /**
     * A null geofence shows the failure alert. Otherwise the geofence is stored in the field and
     * in args, then the request is built.
     */
    fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState?) {
        if (geoFence == null) {
            notificationNotCreated()
        } else {
            this.geoFence = geoFence
            args.putParcelable(ARG_GEO_FENCE, geoFence)
            saveNotification()
        }
    }

    /**
     * Implemented by the target controller, which is asked to save instead of this screen saving
     * directly.
     */
    interface NotificationListener {
        fun onNotificationNeedSave()
    }
}
