/*
 * Updates the load-error screen when connectivity changes, but only while that screen is on top.
 * Each callback switches to the main thread through GlobalScope and checks that the router's
 * backstack is non-empty and that its last entry's controller is a LoadErrorController. It then
 * shows or hides the no-connection state. Only onAvailable also tells the presenter.
 */
package com.jalberix.wialon.presentation

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Get notified when LoadError screen is shown and connectivity is lost/restored
 */
class MainActivityNetworkCallbackClosure internal constructor(private val activity: MainActivity) :
    ConnectivityManager.NetworkCallback() {

    override fun onUnavailable() {
        super.onUnavailable()
        // Router and controller state is read and changed on Dispatchers.Main, the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            val backstack = activity.LCERouter.backstack
            // The isEmpty check must stay, because last() throws NoSuchElementException on an
            // empty list.
            if (backstack != null && !backstack.isEmpty()) {
                if (activity.LCERouter.backstack.last().controller() is LoadErrorController) {
                    activity.loadErrorController?.showNoConnection(true)
                }
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        GlobalScope.launch(Dispatchers.Main) {
            val backstack = activity.LCERouter.backstack
            if (backstack != null && !backstack.isEmpty()) {
                if (activity.LCERouter.backstack.last().controller() is LoadErrorController) {
                    activity.loadErrorController?.showNoConnection(true)
                }
            }
        }
    }

    override fun onAvailable(network: Network) {
        GlobalScope.launch(Dispatchers.Main) {
            val backstack = activity.LCERouter.backstack
            if (backstack != null && !backstack.isEmpty()) {
                if (activity.LCERouter.backstack.last().controller() is LoadErrorController) {
                    activity.loadErrorController?.showNoConnection(false)
                    // This runs only when the error screen is confirmed on top, so other screens
                    // never trigger the presenter call.
                    activity.presenter.onConnectivityRestored()
                }
            }
        }
    }
}
