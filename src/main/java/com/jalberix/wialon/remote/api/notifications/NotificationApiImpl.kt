/*
 * Sends notification and message requests to the remote API. Each request is a form POST to the
 * endpoint's ajax path, carrying the service name, a JSON params string built by the caller, and
 * the session id. Every method builds the same three-field body and posts it through the shared
 * ApiClient. A non-successful response is handed to throwNetworkException before its data is used.
 * After that, the method either decodes the body itself or passes the response to a parser
 * function in the same package. The class holds no state beyond the client.
 */
package com.jalberix.wialon.remote.api.notifications

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.ApiClient.Params
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationMessage
import com.jalberix.wialon.remote.parser.toJsonTree

class NotificationApiImpl(private val client: ApiClient) : BaseApi(), NotificationApi {
    /**
     * Calls user/update_mobile_app and builds a MobileAppModel from a reply array of two elements.
     */
    override fun updatePush(endpoint: String, paramsJson: String, sid: String): RemoteResponse<MobileAppModel> = withTry {
        // The endpoint is joined with no separator, so it is expected to lack a trailing slash;
        // the same holds in every method below.
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "user/update_mobile_app")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        // The body is parsed before the status check, so it is read even for a failed reply.
        val json: JsonElement? = response.body?.toJsonTree()

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        // The reply is taken to be a JSON array whose second element is either the app object or
        // JSON null.
        val array = json!!.asJsonArray

        // When no app object is returned, only the id from the first element is known
        val model: MobileAppModel = if (!array[1].isJsonNull){
            // Gson maps the whole returned object onto MobileAppModel, using the anonymous
            // TypeToken for the target type.
            Gson().fromJson(array[1].asJsonObject, object: TypeToken<MobileAppModel>(){}.type)
        } else{
            // For a reply of [42, null] this yields MobileAppModel(42).
            MobileAppModel(array[0].asLong)
        }
        RemoteResponse<MobileAppModel>(model)
    }

    /**
     * Calls messages/load_last. The reply is expected to be an object with count and messages,
     * which parseNotificationMessages decodes.
     */
    override fun loadLastNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>> = withTry {
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "messages/load_last")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        parseNotificationMessages(response)
    }

    /**
     * Calls messages/get_messages, whose reply is a bare array rather than an object, hence the
     * separate parseGetNotificationMessages.
     */
    override fun getNotificationMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationMessage>> = withTry {
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "messages/get_messages")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        parseGetNotificationMessages(response)
    }

    /**
     * Calls messages/load_interval. Its reply has the same count/messages shape as load_last, so
     * it shares that parser.
     */
    override fun loadIntervalNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>> = withTry {
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "messages/load_interval")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        parseNotificationMessages(response)
    }

    /**
     * Calls messages/unload with empty params. Unlike the other methods it is not wrapped in
     * withTry and returns nothing, so any exception from the call or the parse reaches the caller
     * directly.
     */
    override fun unloadNotificationMessages(endpoint: String, sid: String){
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "messages/unload")
            put("params", "{}")
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }

        parseNotificationMessages(response)
    }

    /**
     * Calls resource/update_notification. The body is never read, and once the status check passes
     * the result is simply RemoteResponse(Unit).
     */
    override fun update(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit> = withTry {
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "resource/update_notification")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        RemoteResponse(Unit)
    }

    /**
     * Calls resource/get_notification_data and maps each element of the reply array to a
     * NotificationTemplateDetailed.
     */
    override fun getNotificationTemplateDetails(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationTemplateDetailed>> = withTry {
        val fullUrl = endpoint + "/wialon/ajax.html"
        val body = Params().apply {
            put("svc", "resource/get_notification_data")
            put("params", paramsJson)
            put("sid", sid)
        }

        val response = client.callPost(fullUrl, body)

        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseNotificationTemplateDetailedResponse(response)
    }
}
