/*
 * A restorable view state that keeps nothing. Saving writes no data to the bundle, restoring
 * returns this same instance whatever bundle is given, and applying leaves the view unchanged.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ContentVisibilityState : RestorableViewState<ContentVisibilityContract.ContractView> {
    override fun saveInstanceState(out: Bundle) {
        // Do nothing
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ContentVisibilityContract.ContractView> {
        return this
    }

    override fun apply(view: ContentVisibilityContract.ContractView?, retained: Boolean) {
        // Do nothing
    }
}
