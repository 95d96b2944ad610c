/*
 * Holds a context and three flags, and builds a new AnalyticsService from them on each call to
 * makeAnalyticsRemote, returned as the AnalyticsRemote interface.
 */
package com.jalberix.wialon.remote.di

import android.content.Context
import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote
import com.jalberix.wialon.remote.analytics.AnalyticsService

class AnalyticsCreator(
    private val context: Context,
    private val isEnabled: Boolean,
    private val isLocal: Boolean,
    private val isWhitelabel: Boolean
) {
    fun makeAnalyticsRemote(): AnalyticsRemote = AnalyticsService(context, isEnabled, isLocal, isWhitelabel)
}
