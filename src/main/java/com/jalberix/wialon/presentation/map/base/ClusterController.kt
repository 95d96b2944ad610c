/*
 * Shows the units of one map cluster as a tappable list on a Conductor router and reports the
 * choice back to the target controller. The second constructor stores the units and the listener,
 * onCreateView wires the list to UnitsAdapter, and onAttach fills it. Tapping a row passes its id
 * and name and pops the controller. Tapping the backdrop or pressing back passes null instead.
 */
package com.jalberix.wialon.presentation.map.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * T must be a Controller that implements ClusterListener, so the casts of targetController below
 * hold when the controller is built through the second constructor.
 */
class ClusterController<T> : Controller where T : Controller, T : ClusterController.ClusterListener {
    private var clusterUnits: Array<SimpleUnitModel> = emptyArray()
    private val unitsAdapter = UnitsAdapter()

    constructor(args: Bundle) : super(args)

    constructor(clusterUnits: Array<SimpleUnitModel>, listener: T) {
        // Units are saved under the clusterUnits key in args, but the Bundle constructor does not
        // read them back, so an instance made that way starts with an empty array.
        args.putParcelableArray("clusterUnits", clusterUnits)
        this.clusterUnits = clusterUnits
        this.targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View
            = container._inflate(R.layout.controller_cluster_items).apply {
        findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener { close() }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.unitsRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            adapter = unitsAdapter
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // With no units, the controller removes itself instead of showing an empty list.
        if (clusterUnits.isEmpty()) router.popController(this) else unitsAdapter.setData(clusterUnits)
    }

    private fun close() {
        (targetController as ClusterController.ClusterListener).unitSelected(null)
        router.popController(this)
    }

    /**
     * Like close, this signals that nothing was picked before the default back handling runs.
     */
    override fun handleBack(): Boolean {
        (targetController as ClusterController.ClusterListener).unitSelected(null)
        return super.handleBack()
    }

    inner class UnitsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<UnitsAdapter.ViewHolder>() {
        var units: Array<SimpleUnitModel> = emptyArray()

        fun setData(units: Array<SimpleUnitModel>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitsAdapter.ViewHolder
                = ViewHolder(parent._inflate(R.layout.item_simple_view))

        override fun getItemCount() = units.size

        override fun onBindViewHolder(holder: UnitsAdapter.ViewHolder, position: Int) = holder.bind(units[position])

        inner class ViewHolder(private val v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {

            // This is set in bind before a click can reach the row, so the click listener reads
            // the unit the row currently shows.
            lateinit var item: SimpleUnitModel

            init {
                v.setOnClickListener {
                    (targetController as ClusterController.ClusterListener).unitSelected(item.id, item.name)
                    router.popController(this@ClusterController)
                }
            }

            fun bind(item: SimpleUnitModel) {
                this.item = item
                with(v) {
                    findViewById<TextView>(R.id.unitNameTextView).text = item.name
                    findViewById<IconImageView>(R.id.unitIconImageView).setUrlWithDefaultDrawable(item.iconUrl, R.drawable.ic_car_default, context.getDimenPx(R.dimen.default_list_item_image_size))
                }
            }
        }
    }

    interface ClusterListener {
        /**
         * A null id means the list was dismissed without a choice, and unitName then keeps its
         * default empty string.
         */
        fun unitSelected(unitId: Long?, unitName: String = "")
    }
}
