/*
 * Shows a no-connection banner inside the LCE router. When told the connection is back, it drops
 * MainActivity's reference to itself and pops itself, so the next MainActivity.showLoadError
 * pushes a fresh instance.
 */
package com.jalberix.wialon.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_load_error.view.*

/**
 * Banner of the LCE router shown while there is no connection; it leaves when the connection is back.
 */
class LoadErrorController : Controller() {

    // This flag is kept apart from the view, so a call made before the view exists still takes
    // effect when onCreateView runs.
    private var noConnection = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.controller_load_error, container, false).apply {
            setVisible(noConnection, noConnectionTextView)
        }

    fun showNoConnection(show: Boolean) {
        noConnection = show
        view?.let { setVisible(show, it.noConnectionTextView) }
        // The reference is cleared before popping, so MainActivity never keeps a banner that has
        // left the stack.
        if (!show) {
            (activity as MainActivity?)?.loadErrorController = null
            router.popController(this)
        }
    }
}
