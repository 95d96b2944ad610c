/*
 * Builds JSON parameter strings for session calls (locator link creation, token login, token
 * deletion, logout, session check) and hands them to SessionApi with a routing URL and, where
 * needed, a session id. Every call except logout passes its response through checkError from
 * BaseService. Logout alone is routed to the API URL rather than the auth URL.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.model.Session
import org.json.JSONObject

class SessionService(
    private val sessionApi: SessionApi,
    private val url: UrlHelper
) : BaseService(), SessionRemote {

    override fun createLocatorUrl(time: Long, unitsIds: LongArray, sid: String): String {

        val array = JsonArray()
        // The selected unit ids go into the JSON array sent as "items".
        unitsIds.forEach { array.add(it) }

        val json: JsonObject = JsonObject().apply {
            addProperty("callMode", "create")
            addProperty("app", "locator")
            addProperty("at", 0)
            addProperty("dur", time)
            addProperty("fl", 256)
            // "p" is serialized to a string first, so it travels as a string value inside the
            // outer JSON, not as a nested object.
            addProperty("p", JSONObject().put("note", "").put("zones", 0).put("tracks", 0).toString())
            add("items", array)
        }

        val response = sessionApi.createLocatorUrl(
            routingUrl = url.getAuthUrl(),
            params = json.toString(),
            sid = sid
        )
        // The value returned by checkError is the locator URL string given to the caller.
        return checkError(response)
    }

    override fun loginToken(applicationId: String, token: String): SessionData {
        val json: JsonObject = JsonObject().apply {
            addProperty("token", token)
            addProperty("checkService", "wialon_mobile_client")
            addProperty("appName", "mwca.$applicationId")
        }
        val session: Session = checkError(sessionApi.loginToken(
            routingUrl = url.getAuthUrl(),
            params = json.toString(),
        ))

        // Keep only the mobile-created units that are also listed as hosting-created
        session.user.property?.apply {
            if (mobileMonitoringUnitsCreatedIds != null) {
                // Example: mobile [3,1,2] and hosting [2,3,4] give [3,2], keeping mobile order and
                // dropping duplicates. A null hosting list empties the mobile list, and a null
                // mobile list stays null.
                mobileMonitoringUnitsCreatedIds = if (hostingMonitoringUnitsCreatedIds != null)
                    (mobileMonitoringUnitsCreatedIds!!.intersect(hostingMonitoringUnitsCreatedIds!!)).toList()
                else
                    emptySet<Long>().toList()
            }
        }

        return session.toData()
    }

    override fun deleteToken(token: String, sid: String) {
        val json: JsonObject = JsonObject().apply {
            addProperty("callMode", "delete")
            addProperty("h", token)
        }
        val response = sessionApi.deleteToken(
            routingUrl = url.getAuthUrl(),
            params = json.toString(),
            sid = sid
        )
        checkError(response)
    }

    override fun logout(sid: String) {
        // The logout response is not passed to checkError.
        sessionApi.logout(
            routingUrl = url.getApiUrl(),
            sid = sid
        )
    }

    override fun checkSession(sid: String) {
        val response = sessionApi.checkSession(
            routingUrl = url.getAuthUrl(),
            sid = sid
        )
        // The response is discarded, so only what checkError does with it counts.
        checkError(response)
    }
}
