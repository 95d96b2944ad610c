/*
 * Keeps no state: restore returns the same object, and apply and save do nothing, so every
 * instance starts a fresh load.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ItemsState : RestorableViewState<ItemsContract.ContractView> {
    override fun restoreInstanceState(`in`: Bundle) = this
    override fun apply(view: ItemsContract.ContractView, retained: Boolean) = Unit
    override fun saveInstanceState(out: Bundle) = Unit
}
