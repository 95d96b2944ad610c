package com.jalberix.wialon.presentation.dashboard

import android.view.View
import kotlin.Pair

internal class DashboardControllerGeoFencesAdapterViewHolderBindInlinedApplyLambda1(
    private val holder: DashboardController.GeoFencesAdapter.ViewHolder,
    private val item: Pair<*, *>,
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.controller.presenter.onGeoFenceClicked(item)
    }
}
