/*
 * Builds the app's remote API objects, each a new implementation wrapping this creator's single
 * ApiClient. Every API made by one creator therefore shares one OkHttp client, with its timeouts
 * and connection pool. Nothing is cached: each factory call returns a fresh instance, so a caller
 * that wants one instance per API has to keep the one it got.
 */
package com.jalberix.wialon.remote.di

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchApiImpl
import com.jalberix.wialon.remote.api.commands.CommandApi
import com.jalberix.wialon.remote.api.commands.CommandApiImpl
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.events.EventsApiImpl
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.geofence.GeoFenceApiImpl
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.ItemApiImpl
import com.jalberix.wialon.remote.api.notifications.NotificationApi
import com.jalberix.wialon.remote.api.notifications.NotificationApiImpl
import com.jalberix.wialon.remote.api.reports.ReportsApi
import com.jalberix.wialon.remote.api.reports.ReportsApiImpl
import com.jalberix.wialon.remote.expiration.ExpirationApi
import com.jalberix.wialon.remote.expiration.ExpirationApiImpl
import com.jalberix.wialon.remote.gis.GisApi
import com.jalberix.wialon.remote.gis.GisApiImpl
import com.jalberix.wialon.remote.session.SessionApi
import com.jalberix.wialon.remote.session.SessionApiImpl

/**
 * When no client is passed, the default argument builds a new ApiClient, and with it a new
 * OkHttpClient, for each ApiCreator. Passing one client to several creators lets them share
 * connections.
 */
class ApiCreator(private val client: ApiClient = ApiClient()) {

    fun batchApi(): BatchApi = BatchApiImpl(client)

    fun itemApi(): ItemApi = ItemApiImpl(client)

    fun eventsApi(): EventsApi = EventsApiImpl(client)

    fun geoFenceApi(): GeoFenceApi = GeoFenceApiImpl(client)

    fun sessionApi(): SessionApi = SessionApiImpl(client)

    fun gisApi(): GisApi = GisApiImpl(client)

    fun commandApi(): CommandApi = CommandApiImpl(client)

    fun reportsApi(): ReportsApi = ReportsApiImpl(client)

    fun expirationApi(): ExpirationApi = ExpirationApiImpl(client)

    fun notificationsApi(): NotificationApi = NotificationApiImpl(client)
}
