/*
 * Logs in by token through SessionService, which reaches a local WialonServer via the URLs in
 * UrlSource. A good token yields a session for user demo; a bad one throws EnterpriseException
 * carrying the server's code.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

// token/login through SessionService against the Wialon stand-in
class SessionServiceTest {

    private val server = WialonServer()
    private lateinit var service: SessionService

    @Before
    fun start() {
        val url = server.start()
        // UrlSource is a shared object, so both URLs are pointed at this test's server before the
        // service is built.
        UrlSource.serverAuthUrl = url
        UrlSource.mainApiUrl = url
        service = SessionService(SessionApiImpl(ApiClient()), UrlSource)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tokenLoginGivesSession() {
        val session = service.loginToken("test", "4be3ec70a653cd81bb8dc0b151e564f2f39321042ba2ddb70ea42dd8985a8ae856600495")
        assertTrue(session.sessionId.isNotEmpty())
        assertEquals("demo", session.user.name)
    }

    @Test
    fun badTokenGivesInvalidUser() {
        val error = try {
            // The null after a call that does not throw makes error!! fail the test instead of
            // passing silently.
            service.loginToken("test", "bad"); null
        } catch (e: EnterpriseException) {
            e
        }
        // Code 8 is what the server gives for a bad token.
        assertEquals(8, error!!.code)
    }
}
