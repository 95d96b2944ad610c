/*
 * Intent filter matching power-connected and power-disconnected broadcasts, both added at
 * construction.
 */
package com.jalberix.wialon.presentation

import android.content.Intent
import android.content.IntentFilter

class MainActivityOnCreateClosure2 internal constructor() : IntentFilter() {

    init {
        addAction(Intent.ACTION_POWER_CONNECTED)
        addAction(Intent.ACTION_POWER_DISCONNECTED)
    }
}
