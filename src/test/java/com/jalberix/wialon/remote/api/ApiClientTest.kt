/*
 * One test logs in through SessionApiImpl with a good and a bad token, then loads AVL events with
 * the new session id and with an unknown one. Each call returns a result holding either a value or
 * an error with the server's code.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.remote.api.item.ItemApiImpl
import com.jalberix.wialon.remote.session.SessionApiImpl
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

// Round trips of ApiClient's form POST and GET against the Wialon stand-in
class ApiClientTest {

    private val server = WialonServer()
    private lateinit var url: String
    private val client = ApiClient()

    @Before
    fun start() {
        url = server.start()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tokenLoginGivesSessionAndBadTokenTheError() {
        val sessionApi = SessionApiImpl(client)
        val good = """{"token": "4be3ec70a653cd81bb8dc0b151e564f2f39321042ba2ddb70ea42dd8985a8ae856600495"}"""
        val session = sessionApi.loginToken(url, good).result!!
        assertTrue(session.sessionId.isNotEmpty())
        // The session keeps the base URL it was made against.
        assertEquals(url, session.baseUrl)

        // A bad token gives error code 8 instead of a session.
        assertEquals(8, sessionApi.loginToken(url, """{"token": "bad"}""").error!!.code)

        val events = ItemApiImpl(client).loadAvlEvent(url, session.sessionId).result!!
        assertTrue(events.serverTime > 0)
        // An unknown session id gives error code 1.
        assertEquals(1, ItemApiImpl(client).loadAvlEvent(url, "nosuchsession").error!!.code)
    }
}
