/*
 * Shows one notification template and edits it in place, keeping it as mutable state and saving it
 * in the controller args under a fixed key so the Bundle constructor can rebuild it. Taps on the
 * name, units and trigger-settings rows push sub-screens through the Conductor router with fade
 * transitions. Those screens answer through the listener callbacks, which write into the model,
 * refresh the matching hint text and pop back. The done and delete actions pass the model to the
 * presenter, whose notificationUpdated or notificationDeleted callback pops this controller.
 * Geofences are fetched when update is called with true and cached, so the trigger-settings hint
 * can be rebuilt later.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.NotificationType.*
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.getNameForType
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditContract.ContractView
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditContract.Presenter
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showYesNoDialog

class NotificationEditController(private var notificationsTemplatesItemModel: NotificationsTemplatesItemModel)
    : BaseViewStateController<ContractView, Presenter, NotificationEditState>(), EditNameController.EditNameListener,
        SelectUnitsController.ItemsListener, NotificationsTriggerTypeController.TypeListener,
        TriggerParameterListnerer, ContractView {

    /**
     * Set by typeChanged when the type really changes, so the next parametersChanged unwinds the
     * stack to TAG instead of popping a single screen.
     */
    private var isInEditTypeMode = false

    /**
     * Last list from onGeofencesLoaded; until it arrives, hints are built with no geofences.
     */
    private var geofences: List<Geofence> = emptyList()

    /**
     * Rebuilds the controller from the Bundle written in init; the !! throws if the key is absent.
     */
    constructor(args: Bundle) : this(
            notificationsTemplatesItemModel = args.getParcelable("notificationsTemplatesItemModel")!!)

    init {
        // Stores the model so the Bundle constructor can recreate this controller with the same
        // template.
        args.putParcelable("notificationsTemplatesItemModel", notificationsTemplatesItemModel)
    }

    override fun createPresenter(): Presenter {
        return component.notificationEditPresenter
    }

    override fun createViewState(): NotificationEditState {
        return NotificationEditState()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup) =
            container._inflate(R.layout.controller_notification_edit).apply {
                findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
                findViewById<TextView>(R.id.nameHint).text = notificationsTemplatesItemModel.name
                findViewById<TextView>(R.id.unitsHint).text = formatItemsName(notificationsTemplatesItemModel.items)
                findViewById<FrameLayout>(R.id.name).setOnClickListener {
                    editName(notificationsTemplatesItemModel.name)
                }
                findViewById<FrameLayout>(R.id.units).setOnClickListener {
                    editItems(notificationsTemplatesItemModel.items)
                }


                // A null control type leaves the trigger-type hint unchanged.
                notificationsTemplatesItemModel.controlType?.let {
                    findViewById<TextView>(R.id.triggerTypeHint).text = getNameForType(activity!!.applicationContext,
                            it)
                }
                // SOS has no parameter screen in editTriggerTypeSettings, so its settings row is
                // hidden; typeChanged applies the same rule after a change.
                if (notificationsTemplatesItemModel.controlType == NotificationType.SOS) {
                    setVisible(false, findViewById(R.id.settingsTriggerType))
                }
                findViewById<ConstraintLayout>(R.id.settingsTriggerType).setOnClickListener {
                    editTriggerTypeSettings()
                }
                findViewById<ImageView>(R.id.editDone).setOnClickListener {
                    presenter.update(notificationsTemplatesItemModel)
                }
                findViewById<FrameLayout>(R.id.delete).setOnClickListener {
                    // The presenter deletes only after the user confirms the dialog.
                    showYesNoDialog(activity, activity?.getString(R.string.really_delete_notification), null,
                            { presenter.delete(notificationsTemplatesItemModel) })
                }
            }

    /**
     * Geofences are requested only for true; false does nothing.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            presenter.loadGeofences()
        }
    }

    override fun onGeofencesLoaded(geofences: List<Geofence>) {
        this.geofences = geofences

        // The safe call on view skips the refresh when no view exists, but activity!! still throws
        // if the controller is detached.
        view?.findViewById<TextView>(R.id.settingsTriggerTypeHint)?.text =
                notificationsTemplatesItemModel.getHint(activity!!, geofences)
    }

    /**
     * Items named "Car 1" and "Truck" give "Car 1, Truck"; an empty list gives an empty string.
     */
    private fun formatItemsName(items: List<ItemModel>) = items.joinToString(", ") { it.name }

    override fun nameChanged(currentName: String) {
        notificationsTemplatesItemModel.name = currentName

        view?.findViewById<TextView>(R.id.nameHint)?.text = notificationsTemplatesItemModel.name
    }

    override fun itemChanged(selectedItems: List<ItemModel>) {
        notificationsTemplatesItemModel.items = selectedItems

        view?.findViewById<TextView>(R.id.unitsHint)?.text = formatItemsName(notificationsTemplatesItemModel.items)

        // Closes the unit selection screen after the model and hint are updated.
        router.popCurrentController()
    }

    override fun notificationUpdated() {
        router.popCurrentController()
    }

    override fun notificationDeleted() {
        router.popCurrentController()
    }

    override fun onRestored() {
    }

    private fun editName(currentName: String) {
        router.pushController(RouterTransaction.with(EditNameController(currentName, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    private fun editItems(currentItems: List<ItemModel>) {
        // Only the first item is checked: an empty list or a non-group first item gives true, and
        // a group first item gives false.
        router.pushController(RouterTransaction
                .with(SelectUnitsController(currentItems.isEmpty() || !currentItems[0].isGroup, currentItems, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * A new type resets the parameters to "{}", since the old ones belong to the previous type,
     * and arms isInEditTypeMode. SOS pops the current screen right away because it has no
     * parameter screen. Choosing the same type keeps the existing parameters.
     */
    override fun typeChanged(type: NotificationType) {
        if (notificationsTemplatesItemModel.controlType != type) {
            notificationsTemplatesItemModel.controlType = type
            notificationsTemplatesItemModel.controlParameters = "{}"
            isInEditTypeMode = true
            if (type == NotificationType.SOS) {
                router.popCurrentController()
            }
        } else {
            notificationsTemplatesItemModel.controlType = type
        }
        // Uses view!!, so this throws if the callback arrives while no view exists.
        view!!.findViewById<TextView>(R.id.triggerTypeHint).text = getNameForType(activity!!.applicationContext,
                notificationsTemplatesItemModel.controlType!!)

        // Shows the settings row again when leaving SOS and hides it when entering SOS.
        setVisible(
            notificationsTemplatesItemModel.controlType != NotificationType.SOS,
            view!!.findViewById(R.id.settingsTriggerType)
        )
    }

    private fun editTriggerTypeSettings() {
        // SPEED and SPEED_GIS share TriggerTypeSpeed and differ only in the type string passed.
        // Every other type, and a null type, yields no screen and nothing is pushed.
        val controller = when (notificationsTemplatesItemModel.controlType) {
            SPEED -> TriggerTypeSpeed(SPEED.type,
                    notificationsTemplatesItemModel.controlParameters,
                    notificationsTemplatesItemModel.userMeasureSistem, this)
            PARAMETER_IN_MESSAGE -> {
                val unitIds = ArrayList<Long>()
                // Groups add all their unit ids and single units add their own id. For example, a
                // group with units 1 and 2 plus unit 5 gives [1, 2, 5].
                for (item in notificationsTemplatesItemModel.items) {
                    if (item.isGroup) {
                        unitIds.addAll(item.unitsIds)
                    } else {
                        unitIds.add(item.id)
                    }
                }
                TriggerTypeParamInMessageController(unitIds, notificationsTemplatesItemModel.controlParameters, this)
            }
            SPEED_GIS -> TriggerTypeSpeed(SPEED_GIS.type,
                    notificationsTemplatesItemModel.controlParameters,
                    notificationsTemplatesItemModel.userMeasureSistem, this)
            GEOFENCES -> {
                val itemIds = notificationsTemplatesItemModel.items.map { it.id }
                TriggerTypeGeoFenceController(notificationsTemplatesItemModel.controlParameters, this)
            }

            else -> null
        }
        controller?.also {
            router.pushController(RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
        }
    }

    override fun parametersChanged(parameters: String) {
        notificationsTemplatesItemModel.controlParameters = parameters

        // After a type change the flag is cleared and the stack unwinds to TAG; otherwise only the
        // parameter screen is popped.
        if (isInEditTypeMode) {
            isInEditTypeMode = false
            router.popToTag(TAG)
        } else {
            router.popCurrentController()
        }


        //update hint
        view?.findViewById<TextView>(R.id.settingsTriggerTypeHint)?.text =
                notificationsTemplatesItemModel.getHint(activity!!, geofences)
    }

    /**
     * Nothing is read back from NotificationEditState on restore.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onNewViewStateInstance() {
    }

    companion object {
        const val TAG = "NotificationEditController"
    }
}
