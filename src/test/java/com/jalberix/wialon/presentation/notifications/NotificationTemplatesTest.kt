package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.NavigationMenuPanel
import com.jalberix.wialon.presentation.root.RootController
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class NotificationTemplatesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    private fun MainActivity.top() = router.backstack.lastOrNull()?.controller()

    /** The templates of the stand-in's resource */
    private fun templates() = server.state.item(10)!!.getAsJsonObject("unf")

    /** The app on the stand-in with a stored account, on the notification templates list */
    private fun openTemplates() {
        storeDemoAccount(server.start())
        activity = launchApp()
        settle { activity.top() is RootController }
        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectTab(3)
        settle { activity.findViewById<View>(R.id.notificationSettingsButton) != null }
        activity.findViewById<View>(R.id.notificationSettingsButton).performClick()
        repeat(3) { settle { templateRow("Depot exit") != null } }
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    private fun templateRow(name: String): View? = row(R.id.notificationTypeTextView, name)

    /** The view of the controller on top, in the deepest router */
    private fun topView(): View? {
        var controller = activity.router.backstack.last().controller()
        while (true) controller = controller.childRouters.flatMap { it.backstack }.lastOrNull()?.controller() ?: return controller.view
    }

    /** The row of the top screen's list whose [textId] shows [text] */
    private fun row(textId: Int, text: String): View? =
        topView()?.findViewById<RecyclerView>(R.id.recyclerView)?.let { children(it) }
            ?.firstOrNull { it.findViewById<TextView>(textId)?.text == text }

    private fun click(id: Int) = topView()!!.findViewById<View>(id).performClick()

    private fun type(id: Int, text: String) { topView()!!.findViewById<TextView>(id).text = text }

    @Test
    fun speedNotificationForTwoUnitsIsCreated() {
        openTemplates()
        click(R.id.notificationAddButton)
        settle { row(R.id.itemNameTextView, "Van 02") != null }
        row(R.id.itemNameTextView, "Truck 01")!!.performClick()
        row(R.id.itemNameTextView, "Van 02")!!.performClick()
        click(R.id.editDone)
        val speed = context.getString(R.string.notification_speed_name)
        settle { row(R.id.templateTextView, speed) != null }
        row(R.id.templateTextView, speed)!!.performClick()
        settle { topView()?.findViewById<View>(R.id.highSpeedTextView) != null }
        type(R.id.lowSpeedTextView, "60")
        type(R.id.highSpeedTextView, "150")
        click(R.id.editDone)
        settle { topView()?.findViewById<View>(R.id.nameEditText) != null }
        type(R.id.nameEditText, "Too fast")
        click(R.id.editDone)
        settle { templates().has("3") && templateRow("Too fast") != null }
        val created = templates().getAsJsonObject("3")
        assertEquals("Too fast", created["n"].asString)
        assertEquals("speed", created["trg"].asString)
        assertEquals(150, created.getAsJsonObject("trg_p")["max_speed"].asInt)
        assertEquals(listOf(101L, 102L), created.getAsJsonArray("un").map { it.asLong }.sorted())
    }
}
