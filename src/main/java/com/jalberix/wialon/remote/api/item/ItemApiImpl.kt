/*
 * Implements ItemApi on top of ApiClient. Most calls post a form with svc, params and sid to the
 * server's /wialon/ajax.html and pass the response to a matching parser, while AVL events use a
 * GET on /avl_evts that carries only sid. Each method returning RemoteResponse runs its body
 * inside withTry from BaseApi and hands a non-successful HTTP status to throwNetworkException
 * before any parsing. The fetches for units, groups, resources, report templates, notification
 * templates and geofences all reuse loadItems with core/search_items, so what comes back depends
 * only on paramsJson. The two batch methods only add entries to the given BatchBuilder and leave
 * sending it to the caller.
 */
package com.jalberix.wialon.remote.api.item

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.ApiClient.Params
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.api.notifications.parseNotificationTemplatesResponse
import com.jalberix.wialon.remote.item.ItemEventsResponse
import com.jalberix.wialon.remote.item.UnitsStateResponse
import com.jalberix.wialon.remote.item.parseAvlEventsResponse
import com.jalberix.wialon.remote.item.parseGeoFenceResponse
import com.jalberix.wialon.remote.item.parseHwResponse
import com.jalberix.wialon.remote.item.parseLoadItemsResponse
import com.jalberix.wialon.remote.item.parseReportTemplatesResponse
import com.jalberix.wialon.remote.item.parseUnitStateResponse
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import okhttp3.Response

/**
 * Keeps no state other than client. updateSessionItems and the two update methods create a fresh
 * Gson for their parser on each call.
 */
class ItemApiImpl(
    private val client: ApiClient
) : BaseApi(), ItemApi {

    override fun loadHardwareType(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String> = withTry {
        // The svc value selects the server command, and paramsJson is put into the params field as
        // is, without being parsed or checked here.
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "core/get_hw_types")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        // The status is checked before parsing, so the parser only ever sees bodies from
        // successful HTTP replies.
        if (!response.isSuccessful) throwNetworkException(response)
        response.parseHwResponse()
    }

    override fun loadAllUnits(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Item>> = withTry {
        // Units, groups and resources share this exact body. The search criteria in paramsJson
        // alone decide which kind of item is returned, and endpoint goes to the parser along with
        // the response.
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseLoadItemsResponse(endpoint)
    }

    override fun loadAllGroups(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Item>> = withTry {
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseLoadItemsResponse(endpoint)
    }

    override fun getResources(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Item>> = withTry {
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseLoadItemsResponse(endpoint)
    }

    override fun getReportTemplates(
        resourceId: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ReportTemplateModel>> = withTry {
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseReportTemplatesResponse()
    }

    override fun getNotificationTemplates(
        resourceId: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationTemplate>> = withTry {
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        parseNotificationTemplatesResponse(resourceId, response)
    }

    override fun getGeoFences(
        resourceId: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<GeoFence>> = withTry {
        val response = loadItems(endpoint, paramsJson, sid).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        parseGeoFenceResponse(resourceId, response)
    }

    /**
     * There is no withTry and no status check here, so an exception thrown by callPost, or a
     * failed status, reaches the caller as is. That is why every wrapper above tests isSuccessful
     * itself.
     */
    override fun loadItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Response {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "core/search_items")
            put("params", paramsJson)
            put("sid", sid)
        }
        return client.callPost(url, params)
    }

    override fun updateSessionItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Map<ItemType, List<Item>>> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "core/update_data_flags")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        // The parser is built with endpoint and turns the reply into lists of items keyed by
        // ItemType.
        val parser = UpdateSessionItemsParser(Gson(), endpoint)
        parser.parse(response)
    }

    override fun loadAvlEvent(
        endpoint: String,
        sid: String
    ): RemoteResponse<ItemEventsResponse> = withTry {
        // Events come from a separate /avl_evts path, read by GET with only sid and without any
        // svc or params field.
        val url = "$endpoint/avl_evts"
        val params = Params().apply {
            put("sid", sid)
        }
        val response = client.callGet(url, params).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseAvlEventsResponse()
    }

    override fun loadCheckUpdates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<UnitsStateResponse> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "/events/check_updates")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        response.parseUnitStateResponse()
    }

    override fun updateCustomProperty(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Unit> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "item/update_custom_property")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        // Success is judged by the HTTP status alone, and the body then goes to ErrorParser, whose
        // result is what withTry wraps as the Unit response.
        ErrorParser(Gson()).parse(response)
    }

    override fun updateGeofence(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Unit> = withTry {
        // Follows the same flow as updateCustomProperty but sends resource/update_zone; apiUrl
        // plays the role that endpoint has in the other methods.
        val url = "$apiUrl/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "resource/update_zone")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params).also {
            if (!it.isSuccessful) throwNetworkException(it)
        }
        ErrorParser(Gson()).parse(response)
    }

    override fun updateUserCustomProperty(
        builder: BatchBuilder,
        userId: Long,
        key: String,
        value: String,
        gson: Gson
    ): BatchBuilder = builder.apply {
        // Adds the request without a batch key, unlike changeDataFlags, and builds its ErrorParser
        // from the caller's gson. Wrapping the values in JsonPrimitive keeps userId a JSON number
        // while key and value stay JSON strings.
        add(
            "item/update_custom_property",
            hashMapOf(
                "itemId" to JsonPrimitive(userId),
                "name" to JsonPrimitive(key),
                "value" to JsonPrimitive(value),
            ),
            ErrorParser(gson)
        )
    }

    override fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        hostUrl: String,
        gson: Gson
    ): BatchBuilder {
        // getUpdateDataFlagsSpec builds the spec from the four id lists, and null group lists are
        // passed to it unchanged.
        val flags = getUpdateDataFlagsSpec(addUnits, removeUnits, addGroups, removeGroups)
        val params = JsonObject().apply {
            add("spec", flags)
        }
        // The key string tags this entry with the same text as ItemApi.BATCH_KEY_UNITS_DATA_FLAGS.
        // hostUrl reaches the parser in the same way endpoint does in updateSessionItems.
        builder.add(
            "core/update_data_flags",
            "batch_key_units_data_flags",
            params,
            UpdateSessionItemsParser(gson, hostUrl)
        )
        // Returns the same builder it was given so calls can be chained; this method sends nothing
        // itself.
        return builder
    }
}
