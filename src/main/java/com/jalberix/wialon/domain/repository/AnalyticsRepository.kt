/*
 * Declares a single sink that posts analytics events without returning anything.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AnalyticsEvent

interface AnalyticsRepository {
    fun postEvent(event: AnalyticsEvent)
}
