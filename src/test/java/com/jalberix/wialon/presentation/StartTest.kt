/*
 * Starts MainActivity under Robolectric and checks where the app lands and how it reacts to the
 * device. The cases cover a fresh start with no account, a start with an account stored against a
 * local WialonServer, losing and regaining the network, and keeping the screen on while charging.
 * Each case waits through settle for the state it expects, then asserts it.
 */
package com.jalberix.wialon.presentation

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The controller on top of the activity router's backstack, or null while that backstack is
     * still empty.
     */
    private fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    @Test
    fun freshStartReachesSingleLogin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without a stored account the app ends up on the single-login screen.
        settle { activity.top() is SingleLoginController }
        assertTrue(activity.top() is SingleLoginController)
    }

    @Test
    fun storedAccountReachesRoot() {
        val server = WialonServer()
        val url = server.start()
        // The stored account points at this local server, so the app's start-up requests reach it.
        storeDemoAccount(url)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { activity.top() is RootController }
        // The server is stopped before the assertion so that it is stopped whether or not the
        // check passes.
        server.stop()
        assertTrue(activity.top() is RootController)
    }

    @Test
    fun noNetworkShowsNoConnectionUntilItIsBack() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept before the active network info is cleared, so it can be
        // passed to the callbacks later.
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The condition is never true, so this only gives the app 5000 ms to notice there is no
        // network.
        settle(5000) { false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noConnectionTextView).visibility)

        // Tells each registered network callback that the saved network is available again.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        settle { activity.loadErrorController == null }
        // Once connected, the load-error controller is cleared and the LCE router has nothing left
        // on its backstack.
        assertTrue(activity.LCERouter.backstack.isEmpty())
    }

    @Test
    fun chargingKeepsTheScreenOnWhenSetSo() {
        // Written and committed before the launch, so the app reads the mode at start.
        context.getSharedPreferences("app_pref", Context.MODE_PRIVATE).edit()
            .putInt("block_screen_mode", MainPresenter.AUTO_LOCK_DISABLED_ON_CHARGING).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // and binds tighter than != in Kotlin, so this tests whether the FLAG_KEEP_SCREEN_ON bit
        // is set.
        fun keptOn() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        settle(5000) { false }
        // A power-connected broadcast turns the flag on; the later power-disconnected broadcast
        // turns it off.
        activity.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        settle { keptOn() }
        assertTrue(keptOn())

        activity.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        settle { !keptOn() }
        assertTrue(!keptOn())
    }
}
