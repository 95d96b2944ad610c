/*
 * Robolectric tests that drive MainActivity's settings screens end to end against a local
 * WialonServer. Before each test, the URL from server.start() goes into a stored demo account, the
 * app is launched, and the test waits until the navigation menu list has rows, since tab() looks
 * its positions up there. Each test opens the settings tab, acts on one section, then checks the
 * effect in one place. That is the window flags, a hint text after leaving and reopening the tab,
 * the root menu's order, a notification channel's sound, a started intent, or JSON in
 * server.state, read under its lock.
 */
package com.jalberix.wialon.presentation.settings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.Switch
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.push
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        storeDemoAccount(server.start())
        activity = launchApp()
        settle { (activity.findViewById<RecyclerView>(R.id.navigationView)?.adapter?.itemCount ?: 0) > 0 }
    }

    /** The app leaves the screen before the stand-in stops, so its work doesn't run on into the next test */
    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Opens a menu item by its id. The position comes from the adapter's models because items can
     * be reordered or hidden; indexOfFirst gives -1 for an id the menu lacks.
     */
    private fun tab(id: Int) {
        val tabs = activity.findViewById<RecyclerView>(R.id.navigationView)
        val position = (tabs.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == id }
        tabs.scrollToPosition(position)
        // findViewHolderForAdapterPosition stays null until the scrolled row is laid out, so the
        // click waits for it.
        settle { tabs.findViewHolderForAdapterPosition(position) != null }
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The condition is constantly false, so settle has nothing to stop early on and the screen
        // change gets settle's full wait.
        settle(5000) { false }
    }

    @Test
    fun activeScreenSettingReachesKeepScreenOn() {
        // Menu id 6 is the item whose screen holds every settings section clicked in these tests.
        tab(6)
        activity.findViewById<View>(R.id.activeScreenSection).performClick()
        settle { activity.findViewById<View>(R.id.settingsRadioGroup) != null }
        // RadioGroup.check takes a view id, not an index, so this relies on the dialog giving its
        // buttons ids like 1.
        activity.findViewById<android.widget.RadioGroup>(R.id.settingsRadioGroup).check(1)
        activity.findViewById<View>(R.id.btn_ok).performClick()
        settle { activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        assertEquals(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun chosenMapLayerIsKept() {
        tab(6)
        activity.findViewById<View>(R.id.mapLayers).performClick()
        settle { activity.findViewById<View>(R.id.radio_group) != null }
        val layers = activity.findViewById<android.widget.RadioGroup>(R.id.radio_group)
        // Picks the first button that is not checked, so the click really changes the setting;
        // first() throws when every button is checked.
        val chosen = (0 until layers.childCount).map { layers.getChildAt(it) as android.widget.RadioButton }
            .first { it.id != layers.checkedRadioButtonId }
        chosen.performClick()
        activity.findViewById<View>(R.id.btn_ok).performClick()
        settle(5000) { false }

        // Leaving and reopening the tab rebuilds the settings screen, so the hint shows the kept
        // value rather than the dialog's leftover state.
        tab(0)
        tab(6)
        assertEquals(chosen.text.toString(), activity.findViewById<android.widget.TextView>(R.id.mapLayersHint).text.toString())
    }

    @Test
    fun menuReorderedAndHiddenFollowsInTheRoot() {
        tab(6)
        activity.findViewById<View>(R.id.navigationBar).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 1 must be laid out too, since the test needs holders for the first two rows.
        settle { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(1) != null }
        // The sort screen is the top controller of RootController's first child router, reached
        // through the activity router's last backstack entry.
        val helper = (activity.router.backstack.last().controller() as RootController).childRouters.first()
            .backstack.last().controller() as NavigationMenuSortController
        // mCallback is private in ItemTouchHelper; reading it by reflection lets the test call
        // onMove and onSwiped directly instead of faking drag and swipe gestures.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper.itemTouchHelper) as ItemTouchHelper.Callback
        val before = (activity.findViewById<RecyclerView>(R.id.navigationView).adapter as NavigationMenuAdapter).itemModels.map { it.id }

        val first = list.findViewHolderForAdapterPosition(0)!!
        val swiped = list.findViewHolderForAdapterPosition(1)!!
        callback.onMove(list, first, swiped)
        callback.clearView(list, first)
        // makeMovementFlags puts swipe flags in bits 8 to 15, so this checks the row is swipeable
        // at all; calling onSwiped directly would skip that check.
        assertTrue(callback.getMovementFlags(list, swiped) shr 8 and 0xFF != 0)
        callback.onSwiped(swiped, ItemTouchHelper.END)
        callback.clearView(list, swiped)
        activity.onBackPressed()
        settle { false }

        val after = (activity.findViewById<RecyclerView>(R.id.navigationView).adapter as NavigationMenuAdapter).itemModels.map { it.id }
        // Expected root menu is the first id followed by everything from the third on, e.g. [a, b,
        // c, d] gives [a, c, d]: the swiped row is gone and the first keeps its place.
        assertEquals(before.drop(2).let { listOf(before[0]) + it }, after)
    }

    @Test
    fun chosenRingtoneIsPlayedAndKept() {
        // ShadowMediaPlayer rejects data sources it has no media info for, so every source is
        // given a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        tab(6)
        activity.findViewById<View>(R.id.ringtonesSection).performClick()
        settle { activity.findViewById<View>(R.id.soundsRadioGroup) != null }
        // As with check(1), the button id is expected to match the index into sounds_names and
        // sounds_values used below.
        activity.findViewById<android.widget.RadioGroup>(R.id.soundsRadioGroup).check(2)
        activity.findViewById<View>(R.id.btn_ok).performClick()
        settle { false }

        tab(0)
        tab(6)
        assertEquals(context.resources.getStringArray(R.array.sounds_names)[2],
            activity.findViewById<TextView>(R.id.ringtoneNameHintTextView).text.toString())

        // a push comes with that sound, which its channel carries
        server.push(2, 102)
        val manager = context.getSystemService(NotificationManager::class.java)
        settle { shadowOf(manager).allNotifications.isNotEmpty() }
        // The channel sound is expected as an android.resource URI built from the raw resource
        // named by sounds_values[2].
        val sound = context.resources.getIdentifier(context.resources.getStringArray(R.array.sounds_values)[2], "raw", context.packageName)
        // single() fails if the push produced more than one notification.
        assertEquals("android.resource://${context.packageName}/$sound",
            manager.getNotificationChannel(shadowOf(manager).allNotifications.single().channelId).sound.toString())
    }

    @Test
    fun unitNamesToggleIsKeptAndSentWhenLeavingSettings() {
        tab(6)
        // The switch's state is read first and the click is expected to flip it.
        val on = !activity.findViewById<Switch>(R.id.unitNamesSwitch).isChecked
        activity.findViewById<View>(R.id.unitNames).performClick()
        tab(0)

        // Null until the app has written m_un into item 1's prp object; the lock keeps the read
        // from overlapping the server's own changes.
        fun sent() = synchronized(server.state) { server.state.item(1)!!.getAsJsonObject("prp")?.get("m_un")?.asString }
        settle { sent() != null }
        // The server keeps the flag as the string "1" or "0", not a boolean.
        assertEquals(if (on) "1" else "0", sent())
        tab(6)
        assertEquals(on, activity.findViewById<Switch>(R.id.unitNamesSwitch).isChecked)
    }

    @Test
    fun notificationsSwitchRegistersAndRemovesTheDevice() {
        tab(6)
        // apps is fetched once, so count() relies on the server changing this same object in
        // place.
        val apps = server.state.item(1)!!.getAsJsonObject("mapps")
        fun count() = synchronized(server.state) { apps.size() }
        assertFalse(activity.findViewById<Switch>(R.id.notificationsSwitch).isChecked)
        activity.findViewById<View>(R.id.notificationsBlock).performClick()
        settle { count() > 0 }
        val app = synchronized(server.state) { apps.entrySet().single().value.asJsonObject }
        // The registered app's uid must equal the Firebase instance token.
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result.token, app["uid"].asString)

        activity.findViewById<View>(R.id.notificationsBlock).performClick()
        settle { count() == 0 }
        assertEquals(0, count())
    }

    @Test
    fun feedbackOpensTheMailChooser() {
        tab(6)
        activity.findViewById<View>(R.id.feedBack).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra with no class argument is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION") val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().startsWith("mailto:"))
    }
}
