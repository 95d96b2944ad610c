/*
 * Lists the account's notification templates, lets the user switch each one on or off and open the
 * editable ones, and runs a step-by-step wizard that creates new templates. Loading starts in
 * update(true), which calls presenter.loadData(). Presenter callbacks then fill measure, access
 * and geofences, and onGeofencesLoaded requests the templates that setNotificationTemplates hands
 * to the adapter. The wizard runs add button, unit selection (itemChanged), trigger type
 * (typeChanged), an optional parameter screen (parametersChanged), then the name (nameChanged).
 * Each step stores its result in selectedItems, currentType or controlParameters, and
 * notificationCreated finally pops back and reloads the list.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.getTextForNotificationType
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationsTriggerTypeController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerParameterListnerer
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeGeoFenceController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessageController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeSpeed
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible

/**
 * Serves as the view for the presenter and as the listener for every wizard screen it pushes, so
 * each screen reports back to this same instance.
 */
class NotificationSettingsController : BaseViewStateController<NotificationSettingsContract.ContractView,
        NotificationSettingsContract.Presenter, NotificationSettingsState>(),
        EditNameController.EditNameListener,
        SelectUnitsController.ItemsListener,
        TriggerParameterListnerer,
        NotificationsTriggerTypeController.TypeListener,
        NotificationSettingsContract.ContractView {

    companion object {

        const val TAG = "NotificationSettingsController"
    }

    /**
     * Created once with the controller and reattached in onCreateView, so its rows and flags
     * outlive view recreation.
     */
    private val notificationsTemplatesAdapter = NotificationsTemplatesAdapter()
    /**
     * Trigger type chosen in the current wizard run. It is null until typeChanged and is reset by
     * itemChanged, and nameChanged does nothing while it is null.
     */
    private var currentType: NotificationType? = null
    var selectedItems: List<ItemModel> = listOf()
    /**
     * JSON text produced by a parameter screen. It stays "{}" for SOS, which skips that screen,
     * and is reset to "{}" at the start of each run.
     */
    private var controlParameters: String = "{}"
    /**
     * Read whenever a row binds and when a row is clicked, so changing it needs an adapter
     * refresh, as accessDenied and hasAccess do.
     */
    var isHasAccessToRedact = true

    /**
     * Passed to TriggerTypeSpeed. It stays 1 until onMeasureLoaded supplies a value.
     */
    private var measure: Int = 1


    override fun onRestored() {

    }

    override fun createViewState(): NotificationSettingsState {

        return NotificationSettingsState()
    }

    override fun createPresenter(): NotificationSettingsPresenter {

        return component.notificationSettingsPresenter
    }

    override fun onNewViewStateInstance() {

    }

    /**
     * Reloads only when the controller becomes active. An inactive update leaves the list and the
     * progress bar untouched.
     */
    override fun update(isActive: Boolean) {

        if(isActive) {
            showProgressBar(true)
            presenter.loadData()
        }
    }

    /**
     * The add button is made invisible rather than gone, so it keeps its space in the toolbar.
     * Rebinding every row hides their switches.
     */
    override fun accessDenied() {

        isHasAccessToRedact = false
        view?.findViewById<ImageView>(R.id.notificationAddButton)?.setVisibilityInvisible()
        notificationsTemplatesAdapter.notifyDataSetChanged()
    }

    override fun hasAccess() {

        isHasAccessToRedact = true
        view?.findViewById<ImageView>(R.id.notificationAddButton)?.setVisibilityVisible()
        notificationsTemplatesAdapter.notifyDataSetChanged()
    }

    override fun onMeasureLoaded(measure: Int) {

        this.measure = measure
    }

    private var geofences: List<Geofence> = listOf()

    /**
     * Geofences are stored before templates are requested, because row hints built in bind read
     * this list through getHint.
     */
    override fun onGeofencesLoaded(geofences: List<Geofence>) {

        this.geofences = geofences
        showProgressBar(true)
        presenter.getNotificationsTemplates()
    }

    /**
     * Both branches replace the adapter data, so stale rows never remain. The progress bar is
     * hidden either way.
     */
    override fun setNotificationTemplates(notificationTemplateModel: List<NotificationsTemplatesItemModel>) {

        when (notificationTemplateModel.isEmpty()) {
            false -> {
                notificationsTemplatesAdapter.setData(notificationTemplateModel)
                view?.findViewById<TextView>(R.id.noItemsTextView)?.setVisibilityGone()
            }
            true -> {
                notificationsTemplatesAdapter.setData(listOf())
                view?.findViewById<TextView>(R.id.noItemsTextView)?.setVisibilityVisible()
            }
        }
        showProgressBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val view = container._inflate(R.layout.controller_notification_settings)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.notificationAddButton).setOnClickListener {

            onNotificationAddClick()
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = notificationsTemplatesAdapter
        }
        return view
    }

    /**
     * Needs the controller attached, because resources and activity are force-unwrapped. The push
     * check is sent and the unit picker opens at once, and the picker's result comes back through
     * itemChanged.
     */
    private fun onNotificationAddClick() {

        val app = resources!!.getString(R.string.app_name)

        val pkg = activity!!.packageName

        presenter.checkPushes(app, pkg, getDeviceNameForNotification())

        router.pushController(RouterTransaction.with(SelectUnitsController(true, null, this@NotificationSettingsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * The adapter matches rows by notification id alone.
     */
    override fun setNotificationTemplatesEnabled(isEnabled: Boolean, notificationId: Long, resourceId: Long) {

        notificationsTemplatesAdapter.updateState(isEnabled, notificationId, resourceId)
    }

    /**
     * Requires an existing view because of view!!. It also records loading or idle in the view
     * state, so a restored state matches the spinner.
     */
    fun showProgressBar(show: Boolean) {

        view!!.findViewById<FrameLayout>(R.id.progressBar).setVisible(show)

        if(show) {

            viewState?.apply {

                 setStateLoading()
            }
        }
        else {

            viewState?.apply {

                setStateNothing()
            }
        }
    }

    internal fun onNotificationEditClick(template: NotificationsTemplatesItemModel) {

        presenter.showEditScreen(template)
    }

    inner class NotificationsTemplatesAdapter : RecyclerView.Adapter<NotificationsTemplatesAdapter.ViewHolder>() {

        /**
         * Owned by the adapter: setData copies the given list into it, so later changes to the
         * caller's list have no effect here.
         */
        private val templates = ArrayList<NotificationsTemplatesItemModel>()

        fun setData(templates: List<NotificationsTemplatesItemModel>) {

            this.templates.clear()
            this.templates.addAll(templates)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            return ViewHolder(parent._inflate(R.layout.item_notification_template))
        }

        override fun getItemCount(): Int {

            return templates.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.bind(templates[position])
        }

        /**
         * Changes only the first row whose id matches and does nothing if none does. For example,
         * disabling flags 5 gives 5 or 2 = 7, and enabling 7 gives 7 and not 2 = 5, leaving the
         * other bits unchanged.
         */
        fun updateState(enabled: Boolean, notificationId: Long, resourceId: Long) {

            val index = templates.indexOfFirst { it.id == notificationId }
            if(index >= 0) {

                // flag 0x0002 marks a disabled template
                templates[index].flags = if(!enabled) templates[index].flags.or(0x0002) else templates[index].flags.and(0x0002.inv())
                notifyItemChanged(index)
            }
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Set in bind. The click listeners created in init read it, so they depend on bind
             * having run for this holder.
             */
            lateinit var template: NotificationsTemplatesItemModel

            init {

                v.setOnClickListener {

                    if(isSupport(template) && isHasAccessToRedact) {

                        onNotificationEditClick(template)
                    }
                }
                // Sends the switch's new checked state to the presenter. The row is redrawn from
                // flags once updateState runs.
                v.findViewById<Switch>(R.id.onOfSwitch).setOnClickListener {

                    presenter.setNotificationEnable(template, v.findViewById<Switch>(R.id.onOfSwitch).isChecked)
                }
            }

            fun bind(template: NotificationsTemplatesItemModel) {

                this.template = template

                v.findViewById<Switch>(R.id.onOfSwitch).setVisible(isHasAccessToRedact)

                v.findViewById<TextView>(R.id.notificationTypeTextView).text = template.name
                // Checked when bit 0x0002 is clear: flags 5 shows on and flags 7 shows off.
                v.findViewById<Switch>(R.id.onOfSwitch).isChecked = (!(template.flags.and(0x0002)).equals(0x0002))
                // The hint is shown only for templates isSupport accepts. A click also needs edit
                // access before the edit screen opens.
                v.findViewById<TextView>(R.id.editTextView).setVisible(isSupport(template))
                v.findViewById<TextView>(R.id.editTextView).text = template.getHint(activity!!.applicationContext, geofences)
            }
        }
    }

    /**
     * A template with no control type is rejected. Empty or "null" parameters count as an empty
     * object, so they pass the JSON checks. PARAMETER_IN_MESSAGE is rejected when "kind" is
     * present and not 0, e.g. {"kind":1} fails and {"kind":0} passes. SPEED is rejected when
     * "min_idle_time" is present. Gson throws if the text is not a JSON object.
     */
    internal fun isSupport(notificationsTemplatesItemModel: NotificationsTemplatesItemModel): Boolean {

        val controlType: NotificationType = notificationsTemplatesItemModel!!.controlType ?: return false
        val controlParameters: String = notificationsTemplatesItemModel!!.controlParameters

        if (controlType === NotificationType.PARAMETER_IN_MESSAGE) {

            val paramInMessData: JsonObject  = if (controlParameters.isEmpty() || controlParameters == "null") JsonObject() else JsonParser().parse(controlParameters).asJsonObject

            if (paramInMessData.has("kind")) {

                if (paramInMessData.get("kind").asInt != 0)
                    return false
            }
        }
        if (controlType === NotificationType.SPEED) {

            val speedData: JsonObject = if (controlParameters.isEmpty() || controlParameters == "null") JsonObject() else JsonParser().parse(controlParameters).asJsonObject
            if (speedData.has("min_idle_time")) {

                return false
            }
        }
        // controlType is already a non-null NotificationType, so this check returns true for every
        // template that gets this far.
        return NotificationType.values().contains(controlType)
    }

    /**
     * Builds the new template from the units, type and parameters collected in the earlier steps
     * and hands it to the presenter.
     */
    override fun nameChanged(currentName: String) {

        if(currentType == null) return

        val type: String  = getTextForNotificationType(this@NotificationSettingsController.activity!!.applicationContext, currentType!!)
        val newTemplate = NotificationsTemplatesItemModel(0, currentName, type, 0, selectedItems, "[]", currentType!!, controlParameters, 0)
        presenter.createNewTemplate(newTemplate)
    }

    /**
     * Pops back to the controller tagged with the same text as TAG, then shows progress and
     * reloads the list so the new template appears.
     */
    override fun notificationCreated() {

        router.popToTag("NotificationSettingsController")
        showProgressBar(true)
        presenter.getNotificationsTemplates()
    }

    /**
     * A new run starts here, so the type and parameters from any earlier run are cleared before
     * the type picker opens.
     */
    override fun itemChanged(selectedItems: List<ItemModel>) {

        this.selectedItems = selectedItems
        currentType = null
        controlParameters = "{}"
        router.pushController(RouterTransaction.with(NotificationsTriggerTypeController(null, this@NotificationSettingsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * Stores the parameter screen's JSON, then moves on to naming. The empty string starts the
     * name field blank.
     */
    override fun parametersChanged(parameters: String) {

        controlParameters = parameters
        router.pushController(RouterTransaction.with(EditNameController("", this@NotificationSettingsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * SOS goes straight to naming. SPEED and SPEED_GIS open the speed screen only when the
     * previous type was neither of them, so switching from SPEED_GIS to SPEED pushes nothing.
     * Types not listed push nothing but are still recorded.
     */
    override fun typeChanged(type: NotificationType) {

        when(type) {

            NotificationType.SOS -> router.pushController(RouterTransaction.with(EditNameController("", this@NotificationSettingsController))
                    .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true)))
            NotificationType.SPEED, NotificationType.SPEED_GIS ->
                if(currentType != NotificationType.SPEED && currentType != NotificationType.SPEED_GIS) {

                    router.pushController(RouterTransaction.with(TriggerTypeSpeed("", "", measure, this@NotificationSettingsController))
                            .pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true)))
                }
            NotificationType.GEOFENCES -> {

                router.pushController(RouterTransaction.with(TriggerTypeGeoFenceController("", this@NotificationSettingsController))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true)))
            }
            NotificationType.PARAMETER_IN_MESSAGE ->  {

                // Groups are expanded into their unit ids: a group holding units 3 and 4 plus unit
                // 7 gives [3, 4, 7].
                val unitIds: ArrayList<Long> = ArrayList()
                for(item in selectedItems) if(item.isGroup) unitIds.addAll(item.unitsIds) else unitIds.add(item.id)
                router.pushController(RouterTransaction.with(TriggerTypeParamInMessageController(unitIds, "", this@NotificationSettingsController))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true)))
            }
            else -> {
            }
        }

        // Assigned after the when, so the speed check above compares against the type chosen
        // before this call.
        currentType = type
    }
}
