/*
 * A view state that keeps nothing: restoring returns the same instance, saving writes nothing, and
 * applying leaves the view unchanged.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class CommonLoginViewState : RestorableViewState<CommonLoginContract.ContractView> {
    override fun restoreInstanceState(bundle: Bundle?): CommonLoginViewState = this

    override fun apply(view: CommonLoginContract.ContractView, retained: Boolean) {}

    override fun saveInstanceState(out: Bundle) {}

}
