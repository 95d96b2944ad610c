/*
 * Edits the geofence trigger parameters, held as a Gson JsonObject. Chosen geofences are strings
 * in selectedIds, read from geozone_ids when the controller is built. Once geofences load, bare
 * ids are rewritten to resourceId_id keys. Row taps toggle keys, and the done button shows only
 * while the set is non-empty. done writes ids, inside/outside and default fields into the object
 * and passes its JSON text to the target controller through TriggerParameterListnerer.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.geofences.Geofence
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * Parameters of the geofence trigger: the geofences watched (geozone_ids) and whether being inside or outside them counts
 */
class TriggerTypeGeoFenceController<T> : BaseViewStateController<TriggerTypeGeoFenceContract.ContractView,
        TriggerTypeGeoFenceContract.Presenter, TriggerTypeGeofenceState>, TriggerTypeGeoFenceContract.ContractView
        where T : Controller, T : TriggerParameterListnerer {

    companion object {
        private const val ARG_PARAMS = "params"
    }

    // parse falls back to an empty object, and done changes this object in place.
    private var params: JsonObject
    // Holds resourceId_id keys, plus bare ids from the parameters until onGeoFencesLoaded rewrites
    // the ones it matches.
    private val selectedIds = mutableSetOf<String>()
    private val geoFencesAdapter = GeoFencesAdapter()

    // Only the params string is saved in args, not the toggles, so a rebuilt controller reads its
    // selection from that string again.
    constructor(args: Bundle) : super(args) {
        params = parse(args.getString(ARG_PARAMS))
        readSelectedIds()
    }

    // Entry path: saves params in args and makes the listener the target controller. The type
    // bounds require a Controller implementing TriggerParameterListnerer.
    constructor(params: String, listener: T) : super() {
        this.params = parse(params)
        args.putString(ARG_PARAMS, params)
        targetController = listener
        readSelectedIds()
    }

    private fun readSelectedIds() {
        // For example, " 12_5, 7,," becomes {"12_5", "7"}: entries are trimmed and blanks are
        // dropped. A missing or JSON-null key leaves the set empty.
        params.get("geozone_ids")?.takeIf { !it.isJsonNull }?.asString
            ?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.let { selectedIds.addAll(it) }
    }

    // Any exception while parsing, including text that is not a JSON object, yields an empty
    // object.
    private fun parse(params: String?): JsonObject =
        try { JsonParser().parse(params).asJsonObject } catch (e: Exception) { JsonObject() }

    override fun createPresenter(): TriggerTypeGeoFencePresenter = component.triggerTypeGeoFencePresenter

    override fun createViewState() = TriggerTypeGeofenceState()

    override fun onNewViewStateInstance() {
        presenter.loadGeoFences()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadGeoFences()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_trigger_type_geofence)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        view.findViewById<RadioGroup>(R.id.inOutRadioGroup)
            .check(if (params.get("type")?.asInt == 1) R.id.outRadioButton else R.id.inRadioButton)
        view.findViewById<ImageView>(R.id.editDone).setOnClickListener { done(view) }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = geoFencesAdapter
        }
        // The spinner stays up until onGeoFencesLoaded, or onFailure through it, hides it.
        setVisible(true, view.findViewById<FrameLayout>(R.id.progressBar))
        updateDoneButton(view)
        return view
    }

    private fun done(view: View) {
        // Anything other than the outside button, including no checked button, counts as inside.
        val inside = view.findViewById<RadioGroup>(R.id.inOutRadioGroup).checkedRadioButtonId != R.id.outRadioButton
        // Missing keys get empty text or 0; keys already present keep their values.
        listOf("sensor_type", "sensor_name_mask").forEach { if (!params.has(it)) params.addProperty(it, "") }
        listOf("lower_bound", "upper_bound", "merge", "min_speed", "max_speed").forEach { if (!params.has(it)) params.addProperty(it, 0) }
        // For example, {"12_5", "7"} is written as "12_5,7". A bare id stays bare only when no
        // loaded geofence matched it.
        params.addProperty("geozone_ids", selectedIds.joinToString(","))
        // Inside is written as type 0 with lo OR, and outside as type 1 with lo AND.
        params.addProperty("type", if (inside) 0 else 1)
        params.addProperty("lo", if (inside) "OR" else "AND")
        (targetController as TriggerParameterListnerer).parametersChanged(params.toString())
    }

    private fun updateDoneButton(view: View? = this.view) {
        view?.let { setVisible(selectedIds.isNotEmpty(), it.findViewById<ImageView>(R.id.editDone)) }
    }

    override fun onGeoFencesLoaded(items: List<Geofence>) {
        view?.let {
            setVisible(false, it.findViewById<FrameLayout>(R.id.progressBar))
            setVisible(items.isEmpty(), it.findViewById<TextView>(R.id.noItemsTextView))
        }
        // ids of the parameters may be given without their resource
        items.forEach { if (selectedIds.remove(it.id.toString())) selectedIds.add(key(it)) }
        geoFencesAdapter.setData(items)
    }

    // A failure shows the empty state and leaves selectedIds unchanged.
    override fun onFailure() {
        onGeoFencesLoaded(emptyList())
    }

    // The single id form that rows check and toggle.
    private fun key(geofence: Geofence) = "${geofence.resourceId}_${geofence.id}"

    inner class GeoFencesAdapter : RecyclerView.Adapter<GeoFencesAdapter.ViewHolder>() {

        private val items = ArrayList<Geofence>()

        fun setData(items: List<Geofence>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_select_unit))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            fun bind(geofence: Geofence) {
                v.findViewById<TextView>(R.id.itemNameTextView).text = geofence.name
                // Geofence rows reuse the unit row layout with its icon hidden.
                v.findViewById<View>(R.id.itemImageView).visibility = View.GONE
                v.findViewById<CheckBox>(R.id.itemCheckBox).isChecked = key(geofence) in selectedIds
                v.setOnClickListener {
                    // The first tap adds the key and a second tap removes it.
                    if (!selectedIds.remove(key(geofence))) selectedIds.add(key(geofence))
                    notifyItemChanged(adapterPosition)
                    updateDoneButton()
                }
            }
        }
    }
}
