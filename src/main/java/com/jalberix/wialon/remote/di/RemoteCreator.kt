/*
 * Builds the service behind each data-layer remote interface. Each service is wired to the API
 * objects it needs from one ApiCreator and to UrlSource. Each make call constructs a new service
 * and passes it the results of the ApiCreator calls it makes. Whether those API objects are fresh
 * or shared is decided by ApiCreator. createGson sets up a Gson whose String fields can take any
 * JSON value.
 */
package com.jalberix.wialon.remote.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.remote.batch.BatchService
import com.jalberix.wialon.remote.commands.CommandService
import com.jalberix.wialon.remote.events.EventsService
import com.jalberix.wialon.remote.expiration.ExpirationService
import com.jalberix.wialon.remote.geofence.GeoFenceService
import com.jalberix.wialon.remote.gis.GisService
import com.jalberix.wialon.remote.history.HistoryService
import com.jalberix.wialon.remote.item.ItemService
import com.jalberix.wialon.remote.notifications.NotificationService
import com.jalberix.wialon.remote.reports.ReportsService
import com.jalberix.wialon.remote.session.SessionService
import java.lang.reflect.Type

class RemoteCreator {
    /**
     * A single ApiCreator per RemoteCreator supplies every API object handed to the services
     * below.
     */
    private val api = ApiCreator()
    /**
     * Every service built here receives this same UrlSource reference as its URL helper.
     */
    private val urlHelper = UrlSource

    // String fields accept non-primitive JSON too, kept as their raw JSON text
    private fun createGson(): Gson = GsonBuilder()
        .registerTypeAdapter(String::class.java, object : JsonDeserializer<String> {
            override fun deserialize(element: JsonElement, type: Type, ctx: JsonDeserializationContext): String {
                // Primitives keep their string form, so the number 5 becomes "5" and true becomes
                // "true", while an array such as [1,2] becomes the text "[1,2]".
                return if (element.isJsonPrimitive) element.asString else element.toString()
            }
        })
        .create()

    /**
     * BatchService takes the item, events and geofence APIs in addition to the batch API.
     */
    fun makeBatchRemote(): BatchRemote =
        BatchService(api.batchApi(), urlHelper, api.itemApi(), api.eventsApi(), api.geoFenceApi())

    fun makeItemRemote(): ItemRemote =
        ItemService(api.itemApi(), api.eventsApi(), api.batchApi(), urlHelper)

    /**
     * Session, reports and expiration services get only their own API and the URL source, while
     * every other service here also takes batchApi.
     */
    fun makeSessionRemote(): SessionRemote =
        SessionService(api.sessionApi(), urlHelper)

    fun makeGisRemote(): GisRemote =
        GisService(api.gisApi(), api.batchApi(), urlHelper)

    fun makeEventsRemote(): EventsRemote =
        EventsService(api.eventsApi(), api.batchApi(), urlHelper)

    fun makeHistoryRemote(): HistoryRemote =
        HistoryService(api.batchApi(), api.eventsApi(), urlHelper)

    /**
     * Arguments follow CommandService's constructor order: commandApi, urlHelper, then batchApi,
     * which it uses to run commands on several items.
     */
    fun makeCommandsRemote(): CommandRemote =
        CommandService(api.commandApi(), urlHelper, api.batchApi())

    fun makeReportsRemote(): ReportsRemote =
        ReportsService(api.reportsApi(), urlHelper)

    fun makeExpirationMessageRemote(): ExpirationRemote =
        ExpirationService(api.expirationApi(), urlHelper)

    fun makeNotificationRemote(): NotificationRemote =
        NotificationService(api.notificationsApi(), api.batchApi(), urlHelper)

    fun makeGeoFenceRemote(): GeoFenceRemote =
        GeoFenceService(api.geoFenceApi(), api.reportsApi(), api.itemApi(), api.batchApi(), urlHelper)
}
