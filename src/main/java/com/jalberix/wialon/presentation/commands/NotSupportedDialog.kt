/*
 * Shows a tappable list of units, each with its name and icon, as a Conductor controller that pops
 * itself from its router on any tap: on the window, the container or a row. The list constructor
 * stores the units. onCreateView creates the adapter, and onAttach gives it the stored list, so
 * onCreateView must run before onAttach because the adapter is lateinit. A controller rebuilt
 * through the Bundle constructor has no units and closes itself as soon as it attaches.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.views.IconImageView

class NotSupportedDialog : Controller {

    private lateinit var unitsAdapter: UnitsAdapter

    private var notSupportedUnits: List<AppUnit> = emptyList()

    private var popOnAttach = false

    /**
     * Conductor calls this constructor when it recreates the controller. The units are not saved
     * in the Bundle, so the flag makes onAttach pop the dialog instead of showing an empty list.
     */
    constructor(args: Bundle): super(args) {
        popOnAttach = true
    }

    constructor(notSupportedUnits: List<AppUnit>): super() {
        this.notSupportedUnits = notSupportedUnits
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.dialog_units_list, false)

        view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
            router.popController(this)
        }

        // The adapter is assigned here, and onAttach depends on it already existing.
        unitsAdapter = UnitsAdapter()
        view.findViewById<RecyclerView>(R.id.unitsRecyclerView).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = unitsAdapter
        }

        // Like the outer window, the inner container also dismisses the dialog when clicked.
        view.findViewById<LinearLayout>(R.id.dialog_container).setOnClickListener {
            router.popController(this)
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This returns before setData, so a restored dialog never binds its empty list.
        if (popOnAttach) {
            router.popController(this)
            return
        }
        // The units are pushed on every attach, and setData triggers a full refresh each time.
        unitsAdapter.setData(notSupportedUnits)
    }

    inner class UnitsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<UnitsAdapter.ViewHolder>() {

        var units: List<AppUnit> = emptyList()

        fun setData(units: List<AppUnit>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = parent._inflate(R.layout.item_command_not_supported, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return units.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(units[position])
        }

        inner class ViewHolder(private val v: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {

            init {
                // Tapping a row only dismisses the dialog; the clicked unit is not used.
                v.setOnClickListener {
                    router.popController(this@NotSupportedDialog)
                }
            }

            fun bind(item: AppUnit) {
                v.findViewById<TextView>(R.id.unitNameTextView).text = item.name

                // An empty or failed icon URL falls back to the default car drawable, sized by the
                // standard list-item image dimension.
                v.findViewById<IconImageView>(R.id.unitIconImageView)
                        .setUrlWithDefaultDrawable(item.iconUrl, R.drawable.ic_car_default, v.context.getDimenPx(R.dimen.default_list_item_image_size))
            }
        }
    }
}
