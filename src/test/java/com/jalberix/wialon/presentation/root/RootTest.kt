/*
 * Exercises the root screen against a WialonServer started before each test. It covers switching
 * navigation tabs with their state kept, the settings badge, the what's-new screen, the rate
 * dialog and its three answers, the unread-notification badge after a push that arrives before
 * launch, the push prompt registering the device, and info messages. Preferences and server state
 * are set before launch(), so the app reads them at start. Dialogs are found through Robolectric's
 * ShadowDialog, and results are read straight from server.state or FirestoreLogger.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.fcm.PushService
import org.junit.Assert.assertFalse
import android.widget.EditText
import com.jalberix.wialon.firebase.FirestoreLogger
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.GeoFencesController
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsController
import com.jalberix.wialon.presentation.whatsnew.WhatsNewController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RootTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    /**
     * Set in start(). launch() stores it as the account's server, and the push test hashes it into
     * the push's uh field.
     */
    private lateinit var url: String

    @Before
    fun start() {
        url = server.start()
    }

    private fun launch() {
        storeDemoAccount(url)
        activity = launchApp()
        // Both conditions are needed: tab() and badge() index the adapter's items, and tests
        // assert on content() right after launch.
        settle { (activity.findViewById<RecyclerView>(R.id.navigationView)?.adapter?.itemCount ?: 0) > 0 && content() != null }
    }

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Null while the top of the activity's router is not a RootController, for example while
     * WhatsNewController is shown.
     */
    private fun root() = activity.router.backstack.lastOrNull()?.controller() as? RootController

    /**
     * The controller on top of the root's first child router, which is what tab switches replace.
     */
    private fun content() = root()?.childRouters?.firstOrNull()?.backstack?.lastOrNull()?.controller()

    /**
     * Clicks the navigation item whose model id is id. It scrolls to the item, waits for its view
     * holder, clicks it, then waits the full 5000 ms because the condition never holds, so the
     * switch and any dialog finish. An unknown id gives position -1, and the !! click then fails.
     */
    private fun tab(id: Int) {
        val tabs = activity.findViewById<RecyclerView>(R.id.navigationView)
        val position = (tabs.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == id }
        tabs.scrollToPosition(position)
        settle { tabs.findViewHolderForAdapterPosition(position) != null }
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle(5000) { false }
    }

    @Test
    fun tabsSwitchControllersAndKeepTheirState() {
        launch()
        assertTrue(content() is MainContentController)
        // Selecting the second tab of the main content's TabLayout gives it state that has to
        // survive the trip to item 4 and back.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        settle(5000) { false }

        tab(4)
        assertTrue(content() is GeoFencesController)

        tab(0)
        assertTrue(content() is MainContentController)
        // Position 1 after coming back shows that the selection made above was kept.
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    @Test
    fun fewDaysLeftShowsTheSettingsBadge() {
        // Set on the server's account before launch, so the app sees them when it loads the
        // account. The test then expects the badge on the item with id 6.
        server.state.account.addProperty("daysCounter", 3)
        server.state.account.addProperty("flags", 0x40)
        launch()
        val tabs = activity.findViewById<RecyclerView>(R.id.navigationView)
        val position = (tabs.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == 6 }
        tabs.scrollToPosition(position)
        settle { tabs.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.badgeImageView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tabs.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.badgeImageView).visibility)
    }

    @Test
    fun whatsNewShowsAfterAVersionChange() {
        // A stored app_version of 1 with app_first_start false is the state before this launch.
        // The test expects WhatsNewController to come up from it.
        context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
            .putBoolean("app_first_start", false).putLong("app_version", 1L).commit()
        launch()
        settle { activity.router.backstack.lastOrNull()?.controller() is WhatsNewController }
        val items = activity.findViewById<LinearLayout>(R.id.itemsLayout)
        // The screen holds one row in itemsLayout per entry of the whats_new_items array.
        assertEquals(context.resources.getStringArray(R.array.whats_new_items).size, items.childCount)

        activity.findViewById<View>(R.id.btn_ok).performClick()
        // After OK, the top controller becomes a RootController again.
        settle { root() != null }
        assertTrue(root() is RootController)
    }

    /** The rate dialog as a tab click brings it once the root has been shown for ten seconds, 3 days after the install */
    private fun rateDialog(): AlertDialog {
        // The install date is written three days and one minute back, just past three days, and
        // before launch() so the app reads it.
        context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
            .putLong("key_first_install_date", System.currentTimeMillis() - 3 * 24 * 3600_000L - 60_000L).commit()
        launch()
        // Real time has to pass here: 10.5 s of Thread.sleep goes past the ten seconds the root
        // must be shown, and the tab click that follows is what brings the dialog.
        Thread.sleep(10_500)
        tab(4)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aFreshInstallShowsNoRateDialog() {
        // No install date is stored here, so the app treats this as a fresh install. A rate dialog
        // is recognised by its neutral button reading ask_me_later.
        launch()
        Thread.sleep(10_500)
        tab(4)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && (it as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEUTRAL)?.text == context.getString(R.string.ask_me_later) })
    }

    @Test
    fun rateLaterPutsTheRateDialogOff() {
        val dialog = rateDialog()
        assertTrue(dialog.isShowing)
        // The neutral button is ask-me-later, as the fresh-install test's check on its text shows.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        settle { !dialog.isShowing }

        tab(0)
        // Another tab click must not bring a new dialog: the latest dialog is still the dismissed
        // one.
        assertTrue(ShadowDialog.getLatestDialog() === dialog && !dialog.isShowing)
    }

    @Test
    fun rateLikeOpensTheStoreWhenNoInAppReviewIsAvailable() {
        rateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${activity.packageName}", intent.data.toString())
    }

    @Test
    fun rateNeedsWorkSendsTheFeedbackForm() {
        rateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative answer opens a second dialog, a feedback form with an EditText input. The
        // wait lasts until that form is the latest dialog.
        settle { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.input) != null }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        form.findViewById<EditText>(R.id.input)!!.setText("The map is slow")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Sending goes through FirestoreLogger. The last document of its feedback collection must
        // carry the typed text and the name of server item 1.
        settle { FirestoreLogger.getDocuments(FirestoreLogger.USER_FEEDBACK_COLLECTION).isNotEmpty() }
        val sent = FirestoreLogger.getDocuments(FirestoreLogger.USER_FEEDBACK_COLLECTION).last()
        assertEquals("The map is slow", sent["text"])
        assertEquals(server.state.item(1)!!["nm"].asString, sent["user_name"])
    }

    @Test
    fun rateNeedsWorkCancelledNeverAsksAgain() {
        rateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.input) != null }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling the form sends nothing and stores key_never_show_rate_dialog as true, so the
        // next tab click shows no dialog.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle { !form.isShowing }

        tab(0)
        assertTrue(ShadowDialog.getLatestDialog() === form && !form.isShowing)
        assertTrue(FirestoreLogger.getDocuments(FirestoreLogger.USER_FEEDBACK_COLLECTION).isEmpty())
        assertTrue(context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).getBoolean("key_never_show_rate_dialog", false))
    }

    /** Whether the tab [id] of the navigation panel shows its badge, once scrolled into view */
    private fun badge(id: Int): Boolean {
        // The RecyclerView only has view holders for rows in view, hence the scroll first. If the
        // holder is still missing after the 2000 ms wait, the ?. chain yields false rather than
        // throwing.
        val tabs = activity.findViewById<RecyclerView>(R.id.navigationView)
        val position = (tabs.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == id }
        tabs.scrollToPosition(position)
        settle(2000) { tabs.findViewHolderForAdapterPosition(position) != null }
        return tabs.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.badgeImageView)?.visibility == View.VISIBLE
    }

    @Test
    fun unreadNotificationBadgeShowsAtStartAndClearsWhenRead() {
        // The account is stored but the app is not launched yet, so the push arrives before any
        // activity exists.
        storeDemoAccount(url)
        // Every field the server returns for the fired notification is copied into the Bundle as a
        // string. ui is added, and uh is set to the hashCode of the server URL stored with the
        // account.
        val fired = server.notifications.fire(10, 2, 102)
        val push = Bundle().apply {
            fired.entrySet().forEach { (k, v) -> putString(k, v.asString) }
            putString("ui", "1")
            putString("uh", url.hashCode().toString())
        }
        // The push is delivered by calling onMessageReceived on a service built through
        // Robolectric, the same entry point FCM uses. The wait then lasts until a system
        // notification is posted.
        Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        settle { notifications.allNotifications.isNotEmpty() }

        launch()
        // The badge on item 3 has to show at start, from the stored unread message, and clear once
        // that item is opened.
        settle { badge(3) }
        assertTrue(badge(3))
        tab(3)
        settle { !badge(3) }
        assertFalse(badge(3))
    }

    @Test
    fun pushPromptRegistersTheDeviceWithTheServer() {
        launch()
        // The prompt is told apart from other dialogs by its message text.
        fun prompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == context.getString(R.string.notifications_dialog_phrase)
        }
        settle { prompt() != null }
        prompt()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val apps = server.state.item(1)!!.getAsJsonObject("mapps")
        // Reads hold server.state's lock, so they do not overlap the server's own updates of it.
        settle { synchronized(server.state) { apps.size() } > 0 }
        // single() requires exactly one registered app under mapps.
        val app = synchronized(server.state) { apps.entrySet().single().value.asJsonObject }
        // The registration is checked field by field: the Firebase token from the
        // com.google.firebase.iid preferences, the package name, and ui 1.
        assertEquals(context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).getString("token", null), app["uid"].asString)
        assertEquals(activity.packageName, app.getAsJsonObject("as")["appid"].asString)
        assertEquals(1L, app.getAsJsonObject("cp")["ui"].asLong)
    }

    @Test
    fun infoMessagesShowInTheAlertTheListAndDetailsAndAreRead() {
        // Two info messages are seeded on item 1 under usnf with keys 1 and 2. Maintenance is 60 s
        // old and New reports 59 s old, and each body is a JSON string under d.
        val messages = server.state.item(1)!!.getAsJsonObject("usnf")
        listOf("Maintenance" to "Server update tonight", "New reports" to "Two new templates").forEachIndexed { i, (head, body) ->
            messages.add("${i + 1}", JsonObject().apply {
                addProperty("id", i + 1)
                addProperty("t", server.state.now() - 60 + i)
                addProperty("h", head)
                addProperty("d", "{\"body\":\"$body\"}")
            })
        }
        launch()
        fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == "Two new templates" }
        // The alert shows "Two new templates", the body of the newer message.
        settle { alert() != null }
        val alert = alert()!!
        // The neutral button opens the InfoMessagesController list. The wait ends once position 1
        // has a view holder, so both rows are laid out.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        settle { (activity.router.backstack.last().controller() as? InfoMessagesController)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }

        val list = activity.router.backstack.last().controller().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        fun item(head: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titleTextView).text == head }
        fun row(head: String) = item(head).findViewById<TextView>(R.id.titleTextView)
        // A null typeface counts as normal. New reports, the message shown in the alert, reads as
        // normal, while Maintenance is still bold.
        assertEquals(Typeface.NORMAL, row("New reports").typeface?.style ?: Typeface.NORMAL)
        assertEquals(Typeface.BOLD, row("Maintenance").typeface.style)
        item("Maintenance").performClick()
        settle { activity.router.backstack.last().controller() is InfoMessageDetailsController }
        val details = activity.router.backstack.last().controller().view!!
        settle { details.findViewById<TextView>(R.id.messageTextView).text.isNotEmpty() }
        assertEquals("Server update tonight", details.findViewById<TextView>(R.id.messageTextView).text.toString())

        // Back returns to the list, where the opened Maintenance row has to turn normal.
        activity.onBackPressed()
        settle { row("Maintenance").typeface?.style ?: Typeface.NORMAL == Typeface.NORMAL }
        assertEquals(Typeface.NORMAL, row("Maintenance").typeface?.style ?: Typeface.NORMAL)
    }
}
