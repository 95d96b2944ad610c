package com.jalberix.wialon

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.fcm.PushService
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.standin.WialonServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the Wialon stand-in server on a free loopback port with stubs/wialon-data.json, then the app
 * under Robolectric (App, then MainActivity); prints the visible view tree with its texts and writes
 * target/start.png. Run it with `mvn -B -ntp test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class Start {

    @Test
    fun start() {
        val server = WialonServer()
        val url = server.start()
        println("Wialon stand-in server: $url")
        // the sign-in page's server is the app's own setting (the sign-in activity hides the server field)
        RuntimeEnvironment.getApplication().getSharedPreferences("wialon_account_shared_prefs", Context.MODE_PRIVATE)
            .edit().putString("key_base_url_extra", url).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(5000) { false }
        val root = activity.window.decorView
        printTree(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
        server.stop()
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} $id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}

/** Runs the main looper while the app's background work finishes, until [done] or [millis] pass. */
fun settle(millis: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The token of the stand-in's demo user (stubs/wialon-data.json). */
const val DEMO_TOKEN = "4be3ec70a653cd81bb8dc0b151e564f2f39321042ba2ddb70ea42dd8985a8ae856600495"

/** Stores the demo account on the server at [url] with its token and makes it the app's active account, as a sign-in leaves it. */
fun storeDemoAccount(url: String) {
    val context = RuntimeEnvironment.getApplication()
    val account = Account("demo", context.getString(R.string.wialon_account_type))
    AccountManager.get(context).apply {
        addAccountExplicitly(account, null, Bundle().apply { putString("key_base_url_extra", url) })
        setAuthToken(account, "full_access", DEMO_TOKEN)
    }
    WialonAccountGeneral.setAppActiveAccount(context, account)
}

/** The stand-in fires notification [notificationId] of its resource 10 for [unitId] and its push reaches PushService; the message fired. */
fun WialonServer.push(notificationId: Long, unitId: Long): JsonObject {
    val fired = notifications.fire(10, notificationId, unitId)
    val data = Bundle().apply { fired.entrySet().forEach { (k, v) -> putString(k, v.asString) } }
    Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(data))
    return fired
}

private val launched = mutableListOf<ActivityController<MainActivity>>()

/** Starts the app on its launcher activity (with [intent], as a notification starts it); [closeApps] ends it. */
fun launchApp(intent: Intent? = null): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }.get()

/** Closes the apps a test started, before its stand-in stops, so that nothing of them carries on into the next test. */
fun closeApps() {
    val apps = launched.toList().also { launched.clear() }
    apps.forEach { it.pause().stop().destroy() }
    settle(1000) { false }
}
