/*
 * Mosby restorable view state for the geofence details screen. It keeps a single integer mode that
 * setStateLoading sets to 1 and setStateNothing sets to 0, and apply branches on that mode.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class GeoFenceDetailsState : RestorableViewState<GeoFenceDetailsContract.ContractView> {

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
    }

    /**
     * Starts at 0, the value of STATE_DO_NOTHING, so a new instance begins in that mode.
     */
    private var state = 0

    override fun apply(view: GeoFenceDetailsContract.ContractView?, retained: Boolean) {

        when (state) {
            STATE_DO_NOTHING -> apply {

            }.hashCode()

            STATE_SHOW_LOADING -> apply {

            }.hashCode()
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    /**
     * A null Bundle yields null. Any non-null Bundle returns this same instance without reading
     * any keys from it.
     */
    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<GeoFenceDetailsContract.ContractView>? {
        if (`in` == null) {
            return null
        }

        return this
    }

    override fun saveInstanceState(out: Bundle) {

    }
}
