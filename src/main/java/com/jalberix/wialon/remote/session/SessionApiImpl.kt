/*
 * Implements SessionApi over HTTP with ApiClient, sending each request to the endpoint's ajax.html
 * handler except the session check, which uses avl_evts. Every method runs inside withTry and
 * follows the same path: build form parameters with the service name and sid, raise a network
 * exception on a non-successful status, return an error RemoteResponse when parseError finds one,
 * and otherwise wrap the parsed value. Only loginToken omits the sid, and its reply supplies the
 * session id from eid.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.Gson
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Session
import com.jalberix.wialon.remote.parser.parseFeatures
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.toJsonTree

class SessionApiImpl(
    private val client: ApiClient
) : BaseApi(), SessionApi {

    /**
     * Posts token/update with the caller's params and returns the "h" field of the reply as the
     * URL text.
     */
    override fun createLocatorUrl(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String> {
        return withTry {
            val response = client.callPost(
                "$endpoint/wialon/ajax.html",
                ApiClient.Params().apply {
                    put("svc", "token/update")
                    put("params", paramsJson)
                    put("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }

            val body = response.body
            val jsonTree = body?.toJsonTree()
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }

            val error = parseError(jsonTree)
            if (error != null) {
                return@withTry RemoteResponse(error)
            }

            val data = jsonTree!!.asJsonObject
            var url = ""
            // A reply without "h" yields an empty string, not an error.
            if (data.has("h")) {
                url = data["h"].asString
            }
            RemoteResponse(url)
        }
    }

    /**
     * Posts token/login without a sid and turns the reply into a Session.
     */
    override fun loginToken(
        endpoint: String,
        paramsJson: String
    ): RemoteResponse<Session> {
        return withTry {
            val response = client.callPost(
                "$endpoint/wialon/ajax.html",
                ApiClient.Params().apply {
                    put("svc", "token/login")
                    put("params", paramsJson)
                }
            )
            // Unlike the other methods, the body is parsed before the HTTP status is checked.
            val body = response.body
            val jsonTree = body?.toJsonTree()
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }
            val error = parseError(jsonTree)
            if (error != null) {
                return@withTry RemoteResponse(error)
            }

            val data = jsonTree!!.asJsonObject

            // eid, wsdk_version, tm, user and features are read without a presence check, so a
            // reply missing any of them fails inside withTry instead of producing a Session.
            val sessionId = data["eid"].asString
            val ajaxVersion = data["wsdk_version"].asString
            val sessionStartTime = data["tm"].asLong
            var localVersion = ""
            // The four optional fields below default to an empty string when their key is absent.
            if (data["local_version"] != null) {
                localVersion = data["local_version"].asString
            }

            val user = parseItem(Gson(), data["user"].asJsonObject)

            var baseUrl = ""
            if (data["base_url"] != null) {
                baseUrl = data["base_url"].asString
            }

            var gisGeocode = ""
            if (data["gis_geocode"] != null) {
                gisGeocode = data["gis_geocode"].asString
            }

            var gisRender = ""
            if (data["gis_render"] != null) {
                gisRender = data["gis_render"].asString
            }

            // Features are kept apart from the user here; Session.toData later merges them through
            // toUserData.
            val features = parseFeatures(Gson(), data["features"].asJsonObject)

            // Arguments are positional and several are String, so the order must follow Session's
            // constructor exactly or values land in the wrong fields without a compile error.
            val session = com.jalberix.wialon.remote.model.Session(
                sessionId,
                ajaxVersion,
                localVersion,
                sessionStartTime,
                user,
                features,
                baseUrl,
                gisGeocode,
                gisRender
            )
            RemoteResponse(session)
        }
    }

    /**
     * Sends the same token/update service as createLocatorUrl, so only the caller's paramsJson
     * differs between the two; parseError is given the raw response here.
     */
    override fun deleteToken(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Unit> {
        return withTry {
            val response = client.callPost(
                "$endpoint/wialon/ajax.html",
                ApiClient.Params().apply {
                    put("svc", "token/update")
                    put("params", paramsJson)
                    put("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }

            val error = parseError(response)
            if (error != null) {
                return@withTry RemoteResponse(error)
            }
            RemoteResponse(Unit)
        }
    }

    override fun logout(
        endpoint: String,
        sid: String
    ): RemoteResponse<Unit> {
        return withTry {
            val response = client.callPost(
                "$endpoint/wialon/ajax.html",
                ApiClient.Params().apply {
                    // The params text rides inside the svc value, so no separate params entry is
                    // added.
                    put("svc", "core/logout&params={}")
                    put("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }

            val error = parseError(response)
            if (error != null) {
                return@withTry RemoteResponse(error)
            }
            RemoteResponse(Unit)
        }
    }

    /**
     * Uses GET rather than POST and sends only the sid; a successful status with no parsed error
     * counts as success and returns Unit.
     */
    override fun checkSession(
        endpoint: String,
        sid: String
    ): RemoteResponse<Unit> {
        return withTry {
            val response = client.callGet(
                "$endpoint/avl_evts",
                ApiClient.Params().apply {
                    put("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwNetworkException(response)
            }

            val error = parseError(response)
            if (error != null) {
                return@withTry RemoteResponse(error)
            }
            RemoteResponse(Unit)
        }
    }

}
