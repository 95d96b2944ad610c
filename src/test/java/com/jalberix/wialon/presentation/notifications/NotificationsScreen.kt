package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.push
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import com.jalberix.wialon.storeDemoAccount
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app on the stand-in on the notifications tab or its templates list, with the screens' helpers, for the
 * notification tests that each run in a class (and so a JVM) of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
abstract class NotificationsScreen {

    protected val context: Context = RuntimeEnvironment.getApplication()
    protected val server = WialonServer()
    protected lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * Null when the root router's backstack is empty.
     */
    protected fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    /** The templates of the stand-in's resource */
    protected fun templates() = server.state.item(10)!!.getAsJsonObject("unf")

    /** The app on the stand-in with a stored account, on the root screen */
    protected fun startApp() {
        storeDemoAccount(server.start())
        activity = launchApp()
        settle { activity.top() is RootController }
    }

    protected fun openTab() {
        // Position 3 is the notifications tab. The wait needs at least one row, so openTab only
        // suits a store with messages.
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(3)
        settle { rows().isNotEmpty() }
    }

    /** The app on the stand-in with a stored account, on the notification templates list */
    protected fun openTemplates() {
        startApp()
        openTab()
        activity.findViewById<View>(R.id.notificationSettingsButton).performClick()
        // The templates list gets three rounds of settle to show its rows.
        repeat(3) { settle { templateRow("Depot exit") != null } }
    }

    protected fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** The badge of the notifications tab in the navigation panel */
    protected fun notificationsTabBadge(): Boolean {
        // Stops at the first group that holds a badge directly, so each navigation item counts
        // once, not its inner groups.
        fun items(view: View): List<ViewGroup> = when {
            view is ViewGroup && children(view).any { it.id == R.id.badgeImageView } -> listOf(view)
            view is ViewGroup -> children(view).flatMap { items(it) }
            else -> emptyList()
        }
        // first throws when no item reads the notifications string.
        return items(activity.findViewById(R.id.navigationViews))
            .first { it.findViewById<TextView>(R.id.textView).text == context.getString(R.string.notifications) }
            .findViewById<View>(R.id.badgeImageView).visibility == View.VISIBLE
    }

    /** The messages of the notifications list as shown (none while the list is hidden) */
    protected fun rows(): List<String> {
        // A hidden recycler gives no rows, so rows().isEmpty() also holds while the empty view
        // shows.
        val recycler = activity.findViewById<RecyclerView>(R.id.notificationsRecycler)?.takeIf { it.isShown } ?: return emptyList()
        // Only attached children are read, so this lists the rows laid out on screen, not all the
        // adapter holds.
        return children(recycler).mapNotNull { it.findViewById<TextView>(R.id.messageTextView)?.text?.toString() }
    }

    /** The stand-in fires notification [notificationId] for [unitId] and its push reaches PushService; the text */
    protected fun push(notificationId: Long, unitId: Long): String = server.push(notificationId, unitId)["text"].asString

    /** The number of messages the app keeps that match [where] */
    protected fun stored(where: String): Int =
        SQLiteDatabase.openDatabase(context.getDatabasePath("wialon.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT count(*) FROM NotificationMessageEntity WHERE $where", null).use { it.moveToFirst(); it.getInt(0) }
        }

    /**
     * Null while the row is not laid out.
     */
    protected fun templateRow(name: String): View? = row(R.id.notificationTypeTextView, name)

    /** The view of the controller on top, in the deepest router */
    protected fun topView(): View? {
        // last() throws when the root backstack is empty.
        var controller = activity.router.backstack.last().controller()
        // Descends through the last backstack entry across all child routers until a controller
        // has none, then returns its view.
        while (true) controller = controller.childRouters.flatMap { it.backstack }.lastOrNull()?.controller() ?: return controller.view
    }

    /** The row of the top screen's list whose [textId] shows [text] */
    protected fun row(textId: Int, text: String): View? =
        topView()?.findViewById<RecyclerView>(R.id.recyclerView)?.let { children(it) }
            ?.firstOrNull { it.findViewById<TextView>(textId)?.text == text }

    /**
     * Throws when no controller on top has a view.
     */
    protected fun click(id: Int) = topView()!!.findViewById<View>(id).performClick()

    protected fun type(id: Int, text: String) { topView()!!.findViewById<TextView>(id).text = text }
}
