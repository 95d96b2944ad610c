/*
 * Runs the share-location flow against a local WialonServer: it stores a demo account for the
 * server's URL, launches the app, opens Truck 01's row menu, picks share location and taps hour1.
 * It then checks the token the app created on the server against the link in the intent the app
 * started.
 */
package com.jalberix.wialon.presentation.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** Sharing a location, in a class of its own: the locator link is made on the auth URL, which UrlSource keeps for the process. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class ShareLocationTest {

    private val server = WialonServer()

    /**
     * Runs after each test: it closes the launched apps first, then stops the server the test
     * started.
     */
    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    @Test
    fun shareLocationSendsALinkToANewLocatorToken() {
        val url = server.start()
        storeDemoAccount(url)
        val activity = launchApp()
        val list = { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView) }
        // The list is ready once all four demo units have rows; the lookup below throws if Truck
        // 01 has none.
        settle { list()?.childCount == 4 }
        (0 until list().childCount).map { list().getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.dateTextView).text.toString() == "Truck 01" }
            .findViewById<View>(R.id.menuImageView).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Fires the popup's listener with the share item rather than clicking a menu view.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.itemShareLocation))
        // Before each check, the main looper's clock moves on by 100 ms, so delayed work posted by
        // the app runs between checks.
        val running = { done: () -> Boolean -> settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() } }
        running { (activity.router.backstack.last().controller() as? ShareLocationController)?.isAttached == true }
        activity.findViewById<View>(R.id.hour1).performClick()
        // Peeking leaves the started activity queued for the read below.
        running { shadowOf(activity).peekNextStartedActivity() != null }

        // The share must have appended a token to the first user's tokens, so the last one is
        // taken as the new one.
        val token = server.state.items.getValue("user").first().getAsJsonArray("tokens").last().asJsonObject
        // The token must be a locator token with dur 3600, covering only item 101, Truck 01's id.
        assertEquals(listOf("locator", "3600", "[101]"), listOf(token["app"].asString, token["dur"].asString, token["items"].toString()))
        // The started intent wraps the one that carries the link.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("$url/locator/index.html?t=${token["h"].asString}", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
