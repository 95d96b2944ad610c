/*
 * Contract for sending one analytics event as three plain strings.
 */
package com.jalberix.wialon.data.repository.analytics

interface AnalyticsRemote {

    fun postEvent(event: String, parameter: String, value: String)
}
