package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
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
 * The app on the stand-in on the notification templates list, with the screens' helpers, for the template tests that
 * each run in a class (and so a JVM) of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
abstract class NotificationTemplatesScreen {

    protected val context: Context = RuntimeEnvironment.getApplication()
    protected val server = WialonServer()
    protected lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    protected fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    /** The templates of the stand-in's resource */
    protected fun templates() = server.state.item(10)!!.getAsJsonObject("unf")

    /** The app on the stand-in with a stored account, on the notification templates list */
    protected fun openTemplates() {
        storeDemoAccount(server.start())
        activity = launchApp()
        settle { activity.top() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(3)
        settle { activity.findViewById<View>(R.id.notificationSettingsButton) != null }
        activity.findViewById<View>(R.id.notificationSettingsButton).performClick()
        repeat(3) { settle { templateRow("Depot exit") != null } }
    }

    protected fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    protected fun templateRow(name: String): View? = row(R.id.notificationTypeTextView, name)

    /** The view of the controller on top, in the deepest router */
    protected fun topView(): View? {
        var controller = activity.router.backstack.last().controller()
        while (true) controller = controller.childRouters.flatMap { it.backstack }.lastOrNull()?.controller() ?: return controller.view
    }

    /** The row of the top screen's list whose [textId] shows [text] */
    protected fun row(textId: Int, text: String): View? =
        topView()?.findViewById<RecyclerView>(R.id.recyclerView)?.let { children(it) }
            ?.firstOrNull { it.findViewById<TextView>(textId)?.text == text }

    protected fun click(id: Int) = topView()!!.findViewById<View>(id).performClick()

    protected fun type(id: Int, text: String) { topView()!!.findViewById<TextView>(id).text = text }
}
