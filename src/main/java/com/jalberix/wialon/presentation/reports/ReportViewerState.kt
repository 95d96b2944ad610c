/*
 * Keeps the viewer's report path across saved instance state. The controller sets the path with
 * setFilePath on attach, and saveInstanceState writes it to the bundle. restoreInstanceState reads
 * it back, and apply returns it to the view through onRestored.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import com.jalberix.wialon.presentation.reports.ReportViewerContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ReportViewerState : RestorableViewState<ContractView> {

    var fileUri: String? = null
    private var state: Int = STATE_DO_NOTHING

    override fun saveInstanceState(out: Bundle) {
        out.putString(KEY_FILE_URI, fileUri)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ContractView>? {
        // Returning null tells the framework there is no state to restore.
        if (bundle == null) return null

        fileUri = bundle.getString(KEY_FILE_URI)
        // When the key is absent, the state falls back to STATE_DO_NOTHING, so apply calls
        // onRestored.
        state = bundle.getInt(KEY_STATE, STATE_DO_NOTHING)
        return this
    }

    override fun apply(view: ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> view?.onRestored(fileUri)
            STATE_SHOW_LOADING -> if (view != null) {

            }
        }
    }

    fun setFilePath(fileUri: String) {
        this.fileUri = fileUri
    }

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1

        /**
         * Keys are prefixed with the class name so they do not collide with other entries in the
         * same bundle.
         */
        private val KEY_FILE_URI = ReportViewerState::class.java.name + "KeyFileUri"
        private val KEY_STATE = ReportViewerState::class.java.name + "KeyState"
    }
}
