/*
 * Keeps the selected root tab across recreation. It saves the tab index into a Bundle, restores it
 * later, and reselects that tab on the view when Mosby applies the state.
 */
package com.jalberix.wialon.presentation.root

import android.os.Bundle
import com.jalberix.wialon.presentation.root.RootContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class RootState : RestorableViewState<ContractView> {

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_TAB, tab)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ContractView>? {
        // A null bundle means nothing to restore, and a missing key restores tab 0.
        if (bundle == null) return null

        tab = bundle.getInt(KEY_TAB, 0)
        return this
    }

    override fun apply(view: ContractView?, retained: Boolean) {
        view?.selectTab(tab)
    }

    var tab: Int = 0

    companion object {
        /**
         * Prefixed with the class name, so it differs from keys built from other names.
         */
        private val KEY_TAB = RootState::class.java.name + "KeyTab"
    }

}
