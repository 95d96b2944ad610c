/*
 * Flurry analytics backend. When enabled, it starts the agent with a key chosen from build flags,
 * then logs each event as a one-entry parameter map.
 */
package com.jalberix.wialon.remote.analytics

import android.content.Context
import com.flurry.android.FlurryAgent
import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote

class FlurryAnalytics(context: Context, private val isEnabled: Boolean, isLocal: Boolean, isWhitelabel: Boolean) : AnalyticsRemote {
    init {
        if (isEnabled) {
            // The flags are checked in order, so whitelabel beats local. For example,
            // whitelabel=true and local=true uses the whitelabel key.
            when {
                isWhitelabel -> FlurryAgent.Builder().build(context, "FLURRY_API_KEY_WHITELABEL")
                isLocal -> FlurryAgent.Builder().build(context, "FLURRY_API_KEY_LOCAL")
                else -> FlurryAgent.Builder().build(context, "FLURRY_API_KEY_RELEASE")
            }
        }
    }

    override fun postEvent(event: String, parameter: String, value: String) {
        // This guard keeps events from reaching an agent that was never built.
        if (isEnabled) {
            FlurryAgent.logEvent(event, mapOf(Pair(parameter, value)))
        }
    }
}
