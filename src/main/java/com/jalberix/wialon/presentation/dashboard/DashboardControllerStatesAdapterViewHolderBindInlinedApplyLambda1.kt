/*
 * Click listener that passes a tapped status row's pair of status and units to the presenter,
 * reached via holder, adapter and controller.
 */
package com.jalberix.wialon.presentation.dashboard

import android.view.View
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.model.UnitModel
import kotlin.Pair

internal class DashboardControllerStatesAdapterViewHolderBindInlinedApplyLambda1(
    private val holder: DashboardController.StatesAdapter.ViewHolder,
    private val item: Pair<*, *>,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // The item is kept as Pair<*, *>, so this erased cast checks only that it is a Pair.
        holder.adapter.controller.presenter.onStateItemClicked(item as Pair<UnitStatus, List<UnitModel>>)
    }
}
