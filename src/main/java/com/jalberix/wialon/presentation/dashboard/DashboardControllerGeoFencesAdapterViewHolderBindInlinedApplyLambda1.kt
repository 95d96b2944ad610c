/*
 * Click listener that hands a tapped geofence row's stored pair to the presenter, which it reaches
 * through the holder's adapter and controller.
 */
package com.jalberix.wialon.presentation.dashboard

import android.view.View
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import kotlin.Pair

internal class DashboardControllerGeoFencesAdapterViewHolderBindInlinedApplyLambda1(
    private val holder: DashboardController.GeoFencesAdapter.ViewHolder,
    private val item: Pair<*, *>,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // The cast is unchecked: because of erasure, only Pair is verified here, not its element
        // types.
        holder.adapter.controller.presenter.onGeoFenceClicked(item as Pair<GeoFenceWithVisibleState, List<UnitModel>>)
    }
}
