/*
 * Empty view state: nothing is saved or reapplied, and restoring returns the same instance, so the
 * controller reloads templates after any restore.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class TemplatesState : RestorableViewState<TemplatesContract.ContractView> {

    override fun restoreInstanceState(inState: Bundle?): RestorableViewState<TemplatesContract.ContractView> {
        return this
    }

    override fun apply(view: TemplatesContract.ContractView?, retained: Boolean) { /* do nothing */
    }

    override fun saveInstanceState(out: Bundle) { /* do nothing */
    }
}
