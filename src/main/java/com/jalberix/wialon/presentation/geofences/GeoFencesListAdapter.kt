/*
 * Shows geofences in a filterable RecyclerView list, highlights one selected row and forwards taps
 * and long-press menu choices to one optional listener. bind fills each recycled row with the
 * name, icon, hidden marker and background, while the click handlers, set up once per holder, read
 * whichever item was bound last. The selectedItem index is shared by selectItem, the row click
 * handler and bind; each change notifies the old and new rows so bind repaints both. Set the
 * access fields before a long press, since the menu builder reads them then.
 */
package com.jalberix.wialon.presentation.geofences

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showGeoFencesCrudActions
import com.jalberix.wialon.presentation.support.views.IconImageView

class GeoFencesListAdapter :
    FilterableRecyclerAdapter<GeoFencesListAdapter.ViewHolder, GeoFenceWithVisibleState>() {
    interface OnGeoFenceClickListener {
        fun onItemClick(item: GeoFenceWithVisibleState, position: Int)

        fun onDetailedClick(item: GeoFenceWithVisibleState)

        fun onDeleteGeoFence(item: GeoFenceWithVisibleState)

        fun onEditGeoFence(item: GeoFenceWithVisibleState)

        fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState)

        fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState)

        fun onCopyGeoFence(item: GeoFenceWithVisibleState)
    }

    /**
     * Passed to the long-press menu builder as the notification access flag; false until set.
     */
    var isHasAccessToRedactNotification: Boolean = false
    /**
     * -1 means no row has been selected yet.
     */
    var selectedItem = -1
    var itemClickListener: OnGeoFenceClickListener? = null
    /**
     * Keyed by each item's resourceId; a missing key counts as no edit access.
     */
    var isHasAccessToRedactGeoFences: Map<Long, Boolean> = mutableMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent._inflate(R.layout.item_geofence))

    /**
     * Notifies the old row and then the new one so both rebind, e.g. moving from 2 to 5 repaints
     * row 2 white and row 5 highlighted.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(selectedItem)
        selectedItem = position
        notifyItemChanged(selectedItem)
    }

    inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v),
        Bindable<GeoFenceWithVisibleState> {
        /**
         * Set in bind; the handlers in init read it at click time, so they act on the holder's
         * current item.
         */
        lateinit var item: GeoFenceWithVisibleState

        init {
            v.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener {
                // Tapping the row that is already selected skips the repaint, but the listener is
                // still called.
                if (selectedItem != adapterPosition) {
                    notifyItemChanged(selectedItem)
                    selectedItem = adapterPosition
                    notifyItemChanged(selectedItem)
                }
                // selectedItem equals this holder's adapterPosition at this point.
                itemClickListener?.onItemClick(item, selectedItem)
            }

            v.setOnLongClickListener {
                // Passes whether the item has a description, is visible, can be edited for its
                // resource, can get notifications, and is a circle.
                showGeoFencesCrudActions(
                    v,
                    !item.description.isNullOrEmpty(),
                    item.isVisible,
                    isHasAccessToRedactGeoFences[item.resourceId] ?: false,
                    isHasAccessToRedactNotification,
                    item.type == GeoFenceWithVisibleState.TYPE_CIRCLE
                ) {
                    // Menu ids not listed here are ignored, but the handler still returns true.
                    when (it.itemId) {
                        R.id.itemShowDescription -> itemClickListener?.onDetailedClick(item)
                        R.id.itemDelete -> itemClickListener?.onDeleteGeoFence(item)
                        R.id.itemEditGeofence -> itemClickListener?.onEditGeoFence(item)
                        R.id.itemCreateNotification -> itemClickListener?.onCreateGeoFenceNotification(
                            item
                        )

                        R.id.itemMakeVisibility -> itemClickListener?.onChangeVisibilityGeoFence(
                            item
                        )

                        R.id.itemCopyGeofence -> itemClickListener?.onCopyGeoFence(item)
                    }
                    true
                }
                // Returning true consumes the long press.
                true
            }
        }

        override fun bind(item: GeoFenceWithVisibleState, position: Int) {
            this.item = item
            v.findViewById<TextView>(R.id.geofenceTextView).text = item.name

            // With an icon URL, the type drawable serves as the default and the list image size is
            // the target; otherwise only the type drawable is shown.
            if (item.icon != null) {
                v.findViewById<IconImageView>(R.id.unitIconImageView).setUrlWithDefaultDrawable(
                    item.icon!!,
                    item.drawableResByType,
                    v.context.getDimenPx(R.dimen.default_list_item_image_size)
                )
            } else {
                v.findViewById<IconImageView>(R.id.unitIconImageView).setImageDrawable(
                    v.context.getDrawable(item.drawableResByType)
                )
            }

            val invisibleImageView = v.findViewById<ImageView>(R.id.invisibleImageView)
            // Reset first because holders are reused; without this, a marker left by an earlier
            // hidden item would stay on a visible one.
            invisibleImageView.setVisibilityInvisible()

            if (!item.isVisible) {
                v.findViewById<ImageView>(R.id.invisibleImageView).setVisibilityVisible()
            }

            // Highlight the currently selected row
            if (position == selectedItem) {
                // Compares the bind position argument; the white branch must run to clear a
                // highlight left on a reused holder.
                v.findViewById<ConstraintLayout>(R.id.layout)
                    .setBackgroundColor(getColor(v.context, R.color.app_background))
            } else {
                v
                    .findViewById<ConstraintLayout>(R.id.layout)
                    .setBackgroundColor(getColor(v.context, R.color.white))
            }
        }
    }
}
