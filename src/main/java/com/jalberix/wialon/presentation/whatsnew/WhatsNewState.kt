/*
 * Mosby restorable view state for the what's-new screen. It holds one integer flag that the
 * setters change, and apply replays it onto a reattached view. Nothing is written to the Bundle,
 * so a restored instance always starts with the do-nothing flag.
 */
package com.jalberix.wialon.presentation.whatsnew

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class WhatsNewState : RestorableViewState<WhatsNewContract.ContractView> {

    private var state: Int = 0

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
    }

    /**
     * Only the do-nothing flag calls onRestored. A null view is skipped through the safe call.
     */
    override fun apply(view: WhatsNewContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> view?.onRestored()
            STATE_SHOW_LOADING -> Unit // Nothing is restored while loading
        }
    }

    override fun saveInstanceState(out: Bundle) {

    }

    /**
     * A null bundle returns null, which reports that nothing was restored. Any bundle returns this
     * same object, which is still in its default state.
     */
    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<WhatsNewContract.ContractView>? {
        if (bundle == null) {
            return null
        } else {
            return this
        }
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }
}
