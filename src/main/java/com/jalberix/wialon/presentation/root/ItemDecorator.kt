/*
 * Runs the action after every layout change of the receiver; the listener is never removed.
 */
package com.jalberix.wialon.presentation.root

import android.view.View

fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener { layoutView, _, _, _, _, _, _, _, _ ->
        action(layoutView)
    }
}
