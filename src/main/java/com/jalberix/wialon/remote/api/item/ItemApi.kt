/*
 * Declares the remote item calls: each fetch or update takes a server endpoint, an already
 * JSON-encoded params string and a session id, and returns a RemoteResponse wrapping the parsed
 * result. The exception is loadItems, which hands back the raw OkHttp Response for the caller to
 * check and parse. The last two methods send nothing themselves; they append a request to the
 * BatchBuilder passed in and return it, so several requests can be chained into one batch. The
 * companion keys label batch entries.
 */
package com.jalberix.wialon.remote.api.item

import com.google.gson.Gson
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.item.ItemEventsResponse
import com.jalberix.wialon.remote.item.UnitsStateResponse
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import okhttp3.Response

interface ItemApi {
    fun loadHardwareType(endpoint: String, paramsJson: String, sid: String): RemoteResponse<String>
    fun loadAllUnits(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>
    fun loadAllGroups(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>
    fun getResources(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>
    fun getReportTemplates(resourceId: Long, endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<ReportTemplateModel>>
    fun getNotificationTemplates(resourceId: Long, endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationTemplate>>
    fun getGeoFences(resourceId: Long, endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<GeoFence>>
    /**
     * Unlike the other fetches, this returns the unchecked HTTP response, so the caller must test
     * its status and parse the body.
     */
    fun loadItems(endpoint: String, paramsJson: String, sid: String): Response
    fun updateSessionItems(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Map<ItemType, List<Item>>>
    fun loadAvlEvent(endpoint: String, sid: String): RemoteResponse<ItemEventsResponse>
    fun loadCheckUpdates(endpoint: String, paramsJson: String, sid: String): RemoteResponse<UnitsStateResponse>
    fun updateCustomProperty(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit>
    fun updateGeofence(apiUrl: String, paramsJson: String, sid: String): RemoteResponse<Unit>
    fun updateUserCustomProperty(builder: BatchBuilder, userId: Long, key: String, value: String, gson: Gson): BatchBuilder
    /**
     * addGroups and removeGroups default to null but come before hostUrl and gson, so a caller
     * that leaves them out must pass hostUrl and gson by name.
     */
    fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>? = null,
        removeGroups: List<Long>? = null,
        hostUrl: String,
        gson: Gson
    ): BatchBuilder

    /**
     * Labels for entries added to a BatchBuilder. changeDataFlags in ItemApiImpl writes the same
     * text as BATCH_KEY_UNITS_DATA_FLAGS as a literal, so the two must be kept equal.
     */
    companion object {
        const val BATCH_KEY_UNITS_DATA_FLAGS = "batch_key_units_data_flags"
        const val BATCH_KEY_USERS_DATA_FLAGS = "batch_key_users_data_flags"
        const val BATCH_KEY_RESOURCES_DATA_FLAGS = "batch_key_resources_data_flags"
    }
}
