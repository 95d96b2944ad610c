/*
 * Restorable view state for the map screen that carries no data, so saving writes nothing and
 * restoring returns the same empty instance.
 */
package com.jalberix.wialon.presentation.map

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class MapState: RestorableViewState<MapContract.ContractView> {
    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<MapContract.ContractView> {
        return this
    }

    /**
     * The view is left as it is whether or not the presenter was retained.
     */
    override fun apply(view: MapContract.ContractView?, retained: Boolean) {
        //nothing to apply
    }

    override fun saveInstanceState(out: Bundle) {
        //nothing to save
    }

}
