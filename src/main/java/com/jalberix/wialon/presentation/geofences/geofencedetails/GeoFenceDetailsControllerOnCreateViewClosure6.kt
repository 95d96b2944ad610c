/*
 * Wraps a view in a Runnable that, when run, finds the view's sliding-up layout and sets its
 * initial state to closed.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.view.View

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout

internal class GeoFenceDetailsControllerOnCreateViewClosure6(private val view: View) : Runnable {
    override fun run() {
        view.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).setInitialState(SlidingUpLayout.State.Closed)
    }
}
