/*
 * Sends each analytics event to Firebase and then to Flurry. Both backends are built eagerly here,
 * so their SDK setup runs when this service is constructed.
 */
package com.jalberix.wialon.remote.analytics

import android.content.Context
import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote

class AnalyticsService(context: Context, isEnabled: Boolean, isLocal: Boolean, isWhitelabel: Boolean) : AnalyticsRemote {
    private var analytics: List<AnalyticsRemote> =
            listOf(FirebaseAnalytics(context, isEnabled), FlurryAnalytics(context, isEnabled, isLocal, isWhitelabel))

    /**
     * Forwards the call as is. Each backend checks its own isEnabled flag.
     */
    override fun postEvent(event: String, parameter: String, value: String) {
        analytics.forEach {
            it.postEvent(event, parameter, value)
        }
    }
}
