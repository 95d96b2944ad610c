/*
 * Firebase analytics backend that turns one event parameter into a Bundle with a single string
 * entry.
 */
package com.jalberix.wialon.remote.analytics

import android.content.Context
import android.os.Bundle
import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote

class FirebaseAnalytics(context: Context, private val isEnabled: Boolean) : AnalyticsRemote {
    private val firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)

    /**
     * Applies the flag to the SDK-wide collection setting as well as gating postEvent. getInstance
     * returns the same singleton used by the field.
     */
    init {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isEnabled)
    }

    override fun postEvent(event: String, parameter: String, value: String) {
        // When the flag is false, nothing is logged at all.
        if (isEnabled) {
            firebaseAnalytics.logEvent(event, Bundle().apply { putString(parameter, value) })
        }
    }
}
