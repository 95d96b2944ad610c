/*
 * Shows a list of map layers as radio buttons, lets the user pick one, tells the target controller
 * about a changed choice and then closes itself. The current layer comes from the first
 * constructor, which also saves it in the args Bundle so the Bundle constructor can restore it.
 * The controller also becomes the target controller, and the OK handler casts it to
 * MapLayersListener. onCreateView wires the buttons and keeps radioGroup, and onAttach then fills
 * it, so the view must exist before onAttach runs.
 */
package com.jalberix.wialon.presentation.settings.maplayers

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import kotlinx.android.synthetic.main.controller_settings_map_layers.view.*

class MapLayersController<T> : Controller where T : Controller, T : MapLayersController.MapLayersListener {

    private var selectedLayer = MapLayers.Layers.JALBERIX_MAPS.layer
    private lateinit var radioGroup: RadioGroup

    // Saving the layer in args lets Conductor rebuild this controller through the Bundle
    // constructor with the same selection.
    constructor(selectedLayer: Int, listener: T) : super() {
        this.selectedLayer = selectedLayer
        args.putInt("selectedLayer", selectedLayer)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // If the key is missing, getInt gives 0.
        selectedLayer = args.getInt("selectedLayer")
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_settings_map_layers)

        with(view) {
            btn_ok.setOnClickListener {
                // When no button is checked (-1), the listener is skipped and the controller is
                // only popped.
                if (radioGroup.checkedRadioButtonId != -1) {
                    val group = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
                    val selectedIndex = radioGroup.indexOfChild(group)
                    // The button text is a layer name, which getLayerIndex turns back into a layer
                    // value, so names from getLayerName must map back to their layer.
                    val selectedValue = (radioGroup.getChildAt(selectedIndex) as RadioButton).text as String
                    // Notify the listener only when a different layer was chosen
                    if (selectedValue != MapLayers.getLayerName(selectedLayer, activity!!)) {
                        (targetController as MapLayersListener).layerChanged(
                            MapLayers.getLayerIndex(
                                selectedValue,
                                activity!!
                            )
                        )
                    }
                }
                // Runs on every OK press, after any notification.
                router.popController(this@MapLayersController)
            }
            btn_dismiss.setOnClickListener {
                router.popController(this@MapLayersController)
            }
            dialog_window.setOnClickListener {
                router.popController(this@MapLayersController)
            }
            radioGroup = radio_group
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        loadLayers()
    }

    private fun loadLayers() {
        // With no attached activity the group is left unfilled.
        val mapsArray = activity?.resources?.getIntArray(R.array.google_maps_layers_entries) ?: return
        radioGroup.apply {
            // Clears the buttons from an earlier attach so they are not added twice.
            removeAllViews()
            var index = 0
            mapsArray.forEachIndexed { i, layer ->
                if (MapLayers.fromInt(layer) != MapLayers.Layers.YANDEX || Features.isNeedShowYandexMap()) {
                    val button = RadioButton(activity).apply {
                        text = MapLayers.getLayerName(layer, activity!!)
                    }
                    // childCount before addView is the position this button will take: if two
                    // buttons are already added, the selected layer's button gets index 2. A
                    // selected layer that is filtered out or not in the array leaves index at 0,
                    // so the first button is checked.
                    if (layer == selectedLayer) {
                        index = childCount
                    }
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    button.setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
                    this.addView(button)
                }
            }
            val element = getChildAt(index)
            this.check(element.id)
            requestLayout()
        }
    }

    interface MapLayersListener {
        fun layerChanged(currentMapLayer: Int)
    }
}
