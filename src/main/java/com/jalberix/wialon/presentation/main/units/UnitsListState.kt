/*
 * Keeps the loaded units across recreation by writing them to a Bundle as a parcelable list, and
 * replays them to the view on apply.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class UnitsListState : RestorableViewState<UnitsListContract.ContractView> {

    var units: ArrayList<UnitModel> = ArrayList()

    companion object {
        private val KEY_UNITS = UnitsListState::class.java.name + "KeyUnits"
    }

    override fun saveInstanceState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, units)
    }

    override fun apply(view: UnitsListContract.ContractView?, retained: Boolean) {
        // An empty list is not replayed, so the view keeps whatever it already shows.
        if (units.isNotEmpty()) view?.onUnitsLoaded(units)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<UnitsListContract.ContractView>? {
        if (bundle != null) {
            // A bundle without the key gives an empty list, and this state is still returned.
            units = bundle.getParcelableArrayList(KEY_UNITS) ?: ArrayList()
            return this
        }
        return null
    }
}
