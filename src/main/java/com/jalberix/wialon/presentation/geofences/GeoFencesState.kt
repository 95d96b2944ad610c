/*
 * Holds the geofence screen's view state so Mosby can save it into a Bundle and reapply it to a
 * view. Callers pick one of three modes through the setters. apply reacts only in the data mode,
 * handing selectedPosition to onRestored. saveInstanceState writes the mode, the position and the
 * current item under class-prefixed keys.
 */
package com.jalberix.wialon.presentation.geofences

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class GeoFencesState : RestorableViewState<GeoFencesContract.ContractView> {
    private var state: Int = STATE_DO_NOTHING

    /**
     * Starts at -1 until a caller assigns it, and onRestored receives whatever value is stored.
     */
    var selectedPosition: Int = -1
    var currentItem: GeoFenceWithVisibleState? = null

    override fun apply(view: GeoFencesContract.ContractView?, retained: Boolean) {
        when {
            state == STATE_DO_NOTHING -> {
            }
            state == STATE_SHOW_LOADING -> {
            }
            // The loading and do-nothing modes change nothing. A null view means onRestored is
            // skipped even in the data mode.
            state == STATE_SHOW_DATA -> view?.onRestored(selectedPosition)
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateShowData() {
        state = STATE_SHOW_DATA
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_STATE, state)
        out.putInt(KEY_POSITION, selectedPosition)
        out.putParcelable(KEY_ITEM, currentItem)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<GeoFencesContract.ContractView>? {
        // With no bundle there is nothing to restore, so null is returned. Otherwise this same
        // instance comes back with its fields filled.
        if (bundle == null) return null
        selectedPosition = bundle.getInt(KEY_POSITION)
        currentItem = bundle.getParcelable(KEY_ITEM)
        return this
    }

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private const val STATE_SHOW_DATA = 2

        /**
         * Prefixing the keys with the class name keeps them apart from other entries in the same
         * Bundle.
         */
        private val KEY_STATE = GeoFencesState::class.java.name + "KeyState"
        private val KEY_POSITION = GeoFencesState::class.java.name + "KeyPosition"
        private val KEY_ITEM = GeoFencesState::class.java.name + "KeyItem"
    }
}
