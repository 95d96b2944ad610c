/*
 * Declares server session calls: token login, logout, token deletion, the session check and
 * building a locator URL for units.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.model.SessionData

interface SessionRemote {
    fun createLocatorUrl(time: Long, unitsIds: LongArray, sid: String): String
    fun loginToken(applicationId: String, token: String): SessionData
    fun deleteToken(token: String, sid: String)
    fun logout(sid: String)
    fun checkSession(sid: String)
}
