/*
 * Saves the selected tab of the main content view in a Bundle and selects it again on apply.
 */
package com.jalberix.wialon.presentation.main

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class MainContentState : RestorableViewState<MainContentContract.ContractView> {

    /**
     * -1 means no tab has been chosen. apply skips any negative value, so a bundle without the key
     * restores to nothing being selected.
     */
    private var tab: Int = -1

    fun setTab(tab: Int) {
        this.tab = tab
    }

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY_TAB, tab)
    }

    override fun apply(view: MainContentContract.ContractView?, retained: Boolean) {
        if (tab >= 0) view?.setTab(tab)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<MainContentContract.ContractView>? {
        if (bundle == null) return null
        tab = bundle.getInt(KEY_TAB, -1)
        return this
    }

    companion object {
        private val KEY_TAB = MainContentState::class.java.name + "KeyTab"
    }
}
