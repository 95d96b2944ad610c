/*
 * View state that carries no data. Saving writes nothing, applying does nothing, and the state
 * setters are empty. Restoring succeeds for any non-null bundle by returning this object, so only
 * whether a bundle exists matters.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ActiveScreenSettingsState : RestorableViewState<ActiveScreenSettingsContract.ContractView> {

    companion object {

    }

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<ActiveScreenSettingsContract.ContractView>? {
        // Returning null tells the caller that nothing was restored.
        if (`in` == null) return null

        return this
    }

    override fun apply(view: ActiveScreenSettingsContract.ContractView, retained: Boolean) {

    }

    override fun saveInstanceState(out: Bundle) {

    }

    fun setStateNothing() {

    }

    fun setStateLoading() {

    }
}
