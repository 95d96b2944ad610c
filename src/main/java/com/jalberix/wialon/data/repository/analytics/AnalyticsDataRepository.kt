/*
 * Forwards domain analytics events to the remote sender, splitting each one into its type, key and
 * value strings.
 */
package com.jalberix.wialon.data.repository.analytics

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsDataRepository @Inject constructor(private val analyticsRemote: AnalyticsRemote) : AnalyticsRepository {
    override fun postEvent(event: AnalyticsEvent) {
        analyticsRemote.postEvent(event.type, event.key, event.value)
    }
}
