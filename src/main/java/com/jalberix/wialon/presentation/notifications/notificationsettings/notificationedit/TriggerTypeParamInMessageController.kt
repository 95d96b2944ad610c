/*
 * Lets the user pick the message parameter for a parameter-in-message trigger from name and value
 * pairs the presenter loads for the given unit ids. Picking one pushes TriggerTypeParamInMessage
 * to set the range. Unit ids and the incoming params JSON are saved in args, and the picked name
 * is also put in args, where parameterChanged reads it after the range screen answers.
 * parameterChanged writes the parameter, bounds and inside/outside into the JsonObject, pops the
 * range screen and hands the JSON text to the target controller.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

/**
 * Parameters of the "parameter in message" trigger: the message parameter of the units (of the last 7 days) is
 * chosen here, its value range in [TriggerTypeParamInMessage]; the trigger controls a value range (kind 0)
 */
class TriggerTypeParamInMessageController<T> : BaseViewStateController<TriggerTypeParamInMessageContract.ContractView,
        TriggerTypeParamInMessageContract.Presenter, TriggerTypeParamInMessageState>,
        TriggerTypeParamInMessageContract.ContractView, TriggerTypeParamInMessage.MessageParameterListener
        where T : Controller, T : TriggerParameterListnerer {

    companion object {
        private const val ARG_UNIT_IDS = "unitIds"
        private const val ARG_PARAMS = "params"
        private const val ARG_SELECTED = "selectedParameter"
    }

    // Restored from a LongArray in args; a missing key gives an empty list.
    private val unitIds: List<Long>
    // Parsed once; parameterChanged adds its keys to this same object.
    private val params: JsonObject
    private val parametersAdapter = ParametersAdapter()

    constructor(args: Bundle) : super(args) {
        unitIds = args.getLongArray(ARG_UNIT_IDS)?.toList() ?: emptyList()
        params = parse(args.getString(ARG_PARAMS))
    }

    constructor(unitIds: List<Long>, params: String, listener: T) : super() {
        this.unitIds = unitIds
        this.params = parse(params)
        args.putLongArray(ARG_UNIT_IDS, unitIds.toLongArray())
        args.putString(ARG_PARAMS, params)
        targetController = listener
    }

    private fun parse(params: String?): JsonObject =
        try { JsonParser().parse(params).asJsonObject } catch (e: Exception) { JsonObject() }

    // Returns null for a missing or JSON-null key, so callers can fall back with ?:.
    private fun value(key: String) = params.get(key)?.takeIf { !it.isJsonNull }

    override fun createPresenter(): TriggerTypeParamInMessagePresenter = component.triggerTypeMessageInParamPresenter

    override fun createViewState() = TriggerTypeParamInMessageState()

    // Both a fresh and a restored view state request the parameter list again for the same unit
    // ids.
    override fun onNewViewStateInstance() {
        presenter.loadMessages(unitIds)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadMessages(unitIds)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_trigger_type_param_in_message)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = parametersAdapter
        }
        setVisible(true, view.findViewById<FrameLayout>(R.id.progressBar))
        return view
    }

    override fun onMessagesLoaded(messages: List<Pair<String, String>>) {
        view?.let {
            setVisible(false, it.findViewById<FrameLayout>(R.id.progressBar))
            setVisible(messages.isEmpty(), it.findViewById<TextView>(R.id.noItemsTextView))
        }
        // Rows are sorted by parameter name, and each pair's second value is only displayed.
        parametersAdapter.setData(messages.sortedBy { it.first })
    }

    // A failed load is shown as an empty list.
    override fun onFailure() {
        onMessagesLoaded(emptyList())
    }

    private fun parameterSelected(name: String) {
        // Stored in args, which parameterChanged reads back once the range screen reports.
        args.putString(ARG_SELECTED, name)
        // Saved bounds are reused only when the picked name equals the saved param.
        val sameParameter = value("param")?.asString == name
        // For example, a saved param "a" with bounds 10 and 20 and type 1 opens with 10, 20 and
        // false when "a" is picked. Any other name opens with 0, 100 and true.
        router.pushController(RouterTransaction.with(TriggerTypeParamInMessage(
            if (sameParameter) value("lower_bound")?.asDouble ?: 0.0 else 0.0,
            if (sameParameter) value("upper_bound")?.asDouble ?: 100.0 else 100.0,
            !sameParameter || value("type")?.asInt != 1, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    // Called by the range screen. Type 0 means in range and 1 means out of range, kind is always
    // 0, and text_mask is added empty only when it is missing.
    override fun parameterChanged(lowValue: Double, highValue: Double, isInRange: Boolean) {
        params.addProperty("param", args.getString(ARG_SELECTED))
        params.addProperty("kind", 0)
        params.addProperty("type", if (isInRange) 0 else 1)
        params.addProperty("lower_bound", lowValue)
        params.addProperty("upper_bound", highValue)
        if (!params.has("text_mask")) params.addProperty("text_mask", "")
        // the range screen closes; the listener decides about this one
        router.popCurrentController()
        (targetController as TriggerParameterListnerer).parametersChanged(params.toString())
    }

    inner class ParametersAdapter : RecyclerView.Adapter<ParametersAdapter.ViewHolder>() {

        private val items = ArrayList<Pair<String, String>>()

        fun setData(items: List<Pair<String, String>>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_message_parameter))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            fun bind(parameter: Pair<String, String>) {
                v.findViewById<TextView>(R.id.parameterNameTextView).text = parameter.first
                v.findViewById<TextView>(R.id.parameterValueTextView).text = parameter.second
                // Only the name is passed on to the range screen.
                v.setOnClickListener { parameterSelected(parameter.first) }
            }
        }
    }
}
