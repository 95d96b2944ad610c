/*
 * Routes FAQ analytics into the app's analytics repository by installing a FaqAnalytics observer
 * when initialize runs.
 */
package com.jalberix.wialon.initializer

import com.jalberix.faq.data.FaqAnalytics
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository

import javax.inject.Inject

class AnalyticsInitializer @Inject constructor(val analyticsRepository: AnalyticsRepository) :
    Initializer {
    override fun initialize() {
        // Assignment replaces any earlier observer, and FAQ events raised before this call never
        // reach this one.
        FaqAnalytics.observer = object : FaqAnalytics {
            override fun onFaqAnalyticsEvent(event: String, parameter: String, value: String) {
                analyticsRepository.postEvent(
                    AnalyticsEvent(
                        event, parameter, value
                    )
                )
            }
        }
    }
}
