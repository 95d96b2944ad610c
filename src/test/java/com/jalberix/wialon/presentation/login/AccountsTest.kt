/*
 * Covers the app's sign-in paths against the local WialonServer: adding an account through the
 * authenticator's web page, a stored account, a rejected token, switching, logging out, a lost
 * server session and removing an account. Accounts live in Robolectric's AccountManager, each with
 * the server URL as user data and a token under "full_access". The tests launch the app and then
 * wait on the controller on top of the router and on the server's sessions and tokens. The server
 * starts when the class is constructed, so each test gets its own server, and it is stopped after
 * the test together with any app.
 */
package com.jalberix.wialon.presentation.login

import android.accounts.Account
import android.accounts.AccountManager
import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.internal.oauth_android.WialonAuthenticator
import com.jalberix.internal.oauth_android.WialonAuthenticatorActivity
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.DEMO_TOKEN
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val accountManager = AccountManager.get(context)
    private val server = WialonServer()
    /**
     * Started in the initializer, and JUnit builds a new instance for each test, so every test has
     * a fresh server and URL before any account is stored.
     */
    private val url = server.start()
    private val demoToken = DEMO_TOKEN

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Null rather than throwing while the backstack is still empty, so settle loops can call it
     * from launch onwards.
     */
    private fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    /**
     * Puts the server URL into the account's user data and sets the token under "full_access", the
     * token type the tests read back later.
     */
    private fun store(name: String, token: String): Account {
        val account = Account(name, context.getString(R.string.wialon_account_type))
        accountManager.addAccountExplicitly(account, null, Bundle().apply { putString("key_base_url_extra", url) })
        accountManager.setAuthToken(account, "full_access", token)
        return account
    }

    private fun start(): MainActivity = launchApp()

    /** A second token of the stand-in's user, for a second stored account. */
    private fun newToken(): String =
        server.state.newToken(server.state.items.getValue("user").first(), JsonObject().apply {
            // The new token belongs to the server's first "user" item, so a second stored account
            // signs in as that same server user; the returned "h" value is what the account
            // stores.
            addProperty("app", "test"); addProperty("at", 0L); addProperty("dur", 0L); addProperty("fl", -1L)
        })["h"].asString

    /**
     * Null while the list is absent or while no attached row shows that name.
     */
    private fun MainActivity.row(name: String): View? = findViewById<RecyclerView>(R.id.recyclerView)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.accountNameTextView).text == name }
    }

    /** From the root screen, the settings tab's logout card opens the accounts screen. */
    private fun MainActivity.openAccounts() {
        findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(6)
        settle { findViewById<View>(R.id.logoutButton) != null }
        findViewById<View>(R.id.logoutButton).performClick()
        settle { top() is LogoutController && row("demo") != null }
    }

    @Test
    fun addAnAccountOnTheServersSignInPage() {
        val type = context.getString(R.string.wialon_account_type)
        // Points the sign-in flow at this test's server before launch; commit writes the value
        // synchronously, so it is in place when the app starts.
        context.getSharedPreferences("wialon_account_shared_prefs", Context.MODE_PRIVATE).edit().putString("key_base_url_extra", url).commit()
        val app = start()
        settle { app.top() is SingleLoginController }
        app.findViewById<View>(R.id.loginButton).performClick()
        // The click goes through AccountManager; the shadow records the options it was given, and
        // this waits for them.
        settle { shadowOf(accountManager).peekNextAddAccountOptions() != null }
        // the account manager opens the authenticator's sign-in screen with the app's options (Robolectric's binds no
        // authenticator service and answers at once, so the test plays its part)
        val intent = WialonAuthenticator(context).addAccount(null, type, "full_access", null, shadowOf(accountManager).nextAddAccountOptions)
            .getParcelable<Intent>(AccountManager.KEY_INTENT)
        val signIn = Robolectric.buildActivity(WialonAuthenticatorActivity::class.java, intent).setup().get()
        val webView = signIn.findViewById<WebView>(android.R.id.copyUrl)
        settle { shadowOf(webView).lastLoadedUrl != null }
        // the user signs in on the page: its form posts to oauth.html, which redirects to checker.html
        val page = shadowOf(webView).lastLoadedUrl
        // The page the WebView loaded must contain the sign-in form that posts to oauth.html.
        assertTrue(URL(page).readText().contains("action=\"oauth.html"))
        val post = URL("$url/oauth.html").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the server's answer can be read
        // and handed to the WebView as its next navigation.
        post.instanceFollowRedirects = false
        post.doOutput = true
        // The form body is the sign-in page's query string followed by the credentials.
        post.outputStream.use { it.write("${page.substringAfter('?')}&login=demo&passw=demo".toByteArray()) }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, post.getHeaderField("Location"))
        // Handling the redirect finishes the sign-in activity and leaves exactly one account of
        // the app's type: demo, with the server URL as its user data.
        assertTrue(signIn.isFinishing)
        val account = accountManager.getAccountsByType(type).single()
        assertEquals("demo", account.name)
        assertEquals(url, accountManager.getUserData(account, "key_base_url_extra"))
        // the new account signs in with the token it was given
        val activity = start()
        settle { activity.row("demo") != null }
        activity.row("demo")!!.performClick()
        settle { activity.top() is RootController }
        assertTrue(activity.top() is RootController)
        // The token stored on the new account must belong to user demo on the server, and the
        // sign-in opens exactly one session.
        assertEquals("demo", server.state.userByToken(accountManager.peekAuthToken(account, "full_access"))?.get("nm")?.asString)
        assertEquals(1, server.state.sessions.size)
    }

    @Test
    fun logInWithAStoredAccount() {
        store("demo", demoToken)
        val activity = start()
        settle { activity.row("demo") != null }
        activity.row("demo")!!.performClick()
        settle { activity.top() is RootController }
        assertTrue(activity.top() is RootController)
        assertEquals("demo", WialonAccountGeneral.getAppActiveAccount(context, context.getString(R.string.wialon_account_type))?.name)
        assertEquals(1, server.state.sessions.size)
    }

    @Test
    fun unknownTokenAsksForTheAccountAgain() {
        // A token the server does not know.
        store("demo", "0123456789abcdef")
        val activity = start()
        settle { activity.row("demo") != null }
        activity.row("demo")!!.performClick()
        settle { shadowOf(accountManager).peekNextAddAccountOptions() != null }
        // Instead of signing in, the app asks AccountManager to add the account again, passing its
        // name under "key_exists_user". It stays on the login screen and opens no session.
        assertEquals("demo", shadowOf(accountManager).peekNextAddAccountOptions()?.getString("key_exists_user"))
        assertTrue(activity.top() is CommonLoginController)
        assertTrue(server.state.sessions.isEmpty())
    }

    @Test
    fun switchAccount() {
        // demo is set as the active account, so the app opens straight on the root screen; other
        // is only stored.
        WialonAccountGeneral.setAppActiveAccount(context, store("demo", demoToken))
        store("other", newToken())
        val activity = start()
        settle { activity.top() is RootController }
        activity.openAccounts()
        settle { activity.row("other") != null }
        // Picking the other row must sign in again as other and make it the active account.
        activity.row("other")!!.performClick()
        settle { activity.top() is RootController }
        assertTrue(activity.top() is RootController)
        assertEquals("other", WialonAccountGeneral.getAppActiveAccount(context, context.getString(R.string.wialon_account_type))?.name)
    }

    @Test
    fun logOut() {
        // started with the stored account, as a sign-in leaves it
        val demo = store("demo", demoToken)
        WialonAccountGeneral.setAppActiveAccount(context, demo)
        val activity = start()
        settle { activity.top() is RootController }
        activity.openAccounts()
        activity.findViewById<View>(R.id.signInButton).performClick()
        // Logging out is awaited on three things at once: the login screen on top, no sessions,
        // and the demo token no longer known to the server.
        settle { activity.top() is CommonLoginController && server.state.sessions.isEmpty() && server.state.userByToken(demoToken) == null }
        assertTrue(activity.top() is CommonLoginController)
        assertNull(server.state.userByToken(demoToken))
        assertTrue(server.state.sessions.isEmpty())
        // The local token is cleared too, but the account itself stays: after a restart the login
        // screen still lists demo.
        assertNull(accountManager.peekAuthToken(demo, "full_access"))
        closeApps()
        val next = start()
        settle { next.row("demo") != null }
        assertTrue(next.top() is CommonLoginController)
    }

    @Test
    fun aLostSessionLogsInAgain() {
        WialonAccountGeneral.setAppActiveAccount(context, store("demo", demoToken))
        val activity = start()
        settle { activity.top() is RootController && server.state.sessions.size == 1 }
        val lost = server.state.sessions.keys.single()
        server.state.sessions.clear()
        var leftRoot = false
        // Each pass records whether the root screen was ever left, so a brief detour to login
        // between polls is still caught; the loop ends once a session with a new key appears.
        settle { leftRoot = leftRoot || activity.top() !is RootController; server.state.sessions.keys.any { it != lost } }
        assertFalse(leftRoot)
        assertTrue(activity.top() is RootController)
        // The one new session belongs to demo.
        assertEquals("demo", server.state.sessions.values.single().user["nm"].asString)
    }

    @Test
    fun removeAnAccountAfterYes() {
        WialonAccountGeneral.setAppActiveAccount(context, store("demo", demoToken))
        store("other", newToken())
        val activity = start()
        settle { activity.top() is RootController }
        activity.openAccounts()
        settle { activity.row("other") != null }
        activity.row("other")!!.findViewById<View>(R.id.removeImageView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Removal asks first with the really_delete_account message, and only the positive button
        // goes on with it.
        assertEquals(context.getString(R.string.really_delete_account), dialog.findViewById<TextView>(android.R.id.message)?.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { activity.row("other") == null }
        // Only the account acted on is removed; the active demo account stays.
        assertEquals(listOf("demo"), accountManager.getAccountsByType(context.getString(R.string.wialon_account_type)).map { it.name })
        assertFalse(activity.row("other") != null)
    }
}
