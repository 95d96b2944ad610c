/*
 * Callback the host app implements and assigns to the static observer to receive FAQ events.
 */
package com.jalberix.faq.data

interface FaqAnalytics {

    fun onFaqAnalyticsEvent(event: String, parameter: String, value: String)

    companion object {
        var observer: FaqAnalytics? = null
    }
}
