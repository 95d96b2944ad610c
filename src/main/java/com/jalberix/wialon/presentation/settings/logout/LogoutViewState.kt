/*
 * Provides a view state for the logout screen that holds no data. Saving writes nothing, restoring
 * returns the same instance, and applying leaves the view untouched.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class LogoutViewState : RestorableViewState<LogoutContract.ContractView> {

    /**
     * Ignores the Bundle, which may be null, because nothing was saved.
     */
    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<LogoutContract.ContractView> {
        return this
    }

    override fun apply(view: LogoutContract.ContractView?, retained: Boolean) {

    }

    override fun saveInstanceState(out: Bundle) = Unit
}
