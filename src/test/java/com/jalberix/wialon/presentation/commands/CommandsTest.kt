/*
 * Drives the sending of commands end to end, against a local WialonServer and a demo account: from
 * a unit row's menu, from a group's menu on the Groups tab, and through a form with a required
 * field. Every case starts through start, opens the commands list through sendCommandFrom and
 * checks which commands reached server.units.sentCommands with what item, name and param. Finally
 * the alert text the app shows after a send is checked.
 */
package com.jalberix.wialon.presentation.commands

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.closeApps
import com.jalberix.wialon.launchApp
import com.jalberix.wialon.settle
import com.jalberix.wialon.storeDemoAccount
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CommandsTest {

    /**
     * One server per test; it is started in start and stopped in stop.
     */
    private val server = WialonServer()

    /** The app is closed before its server goes, so that nothing of it carries on into the next test. */
    @After
    fun stop() {
        closeApps()
        server.stop()
    }

    /**
     * last and the non-null assertion throw if the backstack is empty or its top has no
     * controller.
     */
    private fun MainActivity.top() = router.backstack.last().controller()!!

    /**
     * Only the rows the RecyclerView currently has laid out as children.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    /**
     * Visible and holding text, which is how a label counts as shown here.
     */
    private fun TextView.shown() = visibility == View.VISIBLE && text.isNotEmpty()

    /**
     * Stores the account, runs beforeLaunch so changes to the server's data are made before the
     * app loads it, then launches and waits for the root screen and four unit rows.
     */
    private fun start(beforeLaunch: () -> Unit = {}): MainActivity {
        storeDemoAccount(server.start())
        beforeLaunch()
        val activity = launchApp()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        settle { activity.findViewById<RecyclerView>(R.id.unitsRecyclerView)?.childCount == 4 }
        return activity
    }

    /** The commands list that a row's [menu] opens with its "send command" item, once it shows its three commands */
    private fun sendCommandFrom(activity: MainActivity, menu: View): RecyclerView {
        menu.performClick()
        // The popup is looked up through Robolectric's latest PopupMenu, and its click listener is
        // called directly with the send-command item, without a simulated tap.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.itemSendCommand))
        settle { activity.top() is CommandsListController }
        // A lambda, so that each call looks the list up again on the current top controller's
        // view.
        val commands = { activity.top().view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        settle { commands().childCount == 3 }
        return commands()
    }

    /** The form of the command chosen, once it shows its fields */
    private fun form(activity: MainActivity): View {
        settle { activity.top() is CommandController }
        val form = activity.top().view!!
        // Waits until the form's container holds at least one field.
        settle { form.findViewById<ViewGroup>(R.id.container).childCount > 0 }
        return form
    }

    @Test
    fun aRequiredFieldIsCheckedAndTheCommandReachesTheUnit() {
        val activity = start()
        // The unit row is picked by the text of its dateTextView, here "Truck 01".
        val menu = activity.findViewById<RecyclerView>(R.id.unitsRecyclerView).rows().first { it.findViewById<TextView>(R.id.dateTextView).text.toString() == "Truck 01" }
            .findViewById<View>(R.id.menuImageView)
        val commands = sendCommandFrom(activity, menu)
        assertEquals(listOf("Engine block", "Engine unblock", "Message to driver"),
            commands.rows().map { it.findViewById<TextView>(R.id.commandTextView).text.toString() })

        commands.command("Message to driver").performClick()
        val form = form(activity)
        // The first field is a ViewGroup; errors keeps its visible, non-empty TextViews but drops
        // the EditText, which is itself a TextView.
        val field = form.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup
        val errors = { (0 until field.childCount).map { field.getChildAt(it) }.filterIsInstance<TextView>()
            .filter { it !is EditText && it.shown() }.map { it.text.toString() } }

        form.findViewById<Button>(R.id.submitButton).performClick()
        // Never true, so this just gives the app 2000 ms; the empty sentCommands check then shows
        // that the empty field stopped the send.
        settle(2000) { false }
        assertTrue(errors().contains("The field must not be empty"))
        assertTrue(server.units.sentCommands.isEmpty())

        (0 until field.childCount).map { field.getChildAt(it) }.filterIsInstance<EditText>().single().setText("Return to depot")
        form.findViewById<Button>(R.id.submitButton).performClick()
        settle { server.units.sentCommands.isNotEmpty() }
        val sent = server.units.sentCommands.single()
        // The request carries the unit's id 101, the command name and the typed text as param.
        assertEquals(101L, sent["itemId"].asLong)
        assertEquals("Message to driver", sent["commandName"].asString)
        assertEquals("Return to depot", sent["param"].asString)
        settle { activity.findViewById<TextView>(R.id.alertTextView).text.isNotEmpty() }
        assertEquals("The command has been sent", activity.findViewById<TextView>(R.id.alertTextView).text.toString())
    }

    /** The commands offered for the units of the monitored group "Delivery" (Truck 01, Van 02), from the group's menu on the Groups tab. */
    private fun groupCommands(activity: MainActivity): RecyclerView {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Nullable at every step, because the Groups list is not there until the tab has loaded.
        val groups = { activity.findViewById<ViewGroup>(R.id.contentContainer)?.findViewById<RecyclerView>(R.id.recyclerView) }
        settle { groups()?.rows()?.any { it.findViewById<TextView>(R.id.groupNameTextView)?.text.toString() == "Delivery" } == true }
        return sendCommandFrom(activity, groups()!!.rows().first { it.findViewById<TextView>(R.id.groupNameTextView)?.text.toString() == "Delivery" }
            .findViewById<View>(R.id.groupMenuImageView))
    }

    /**
     * Throws if no row shows that name.
     */
    private fun RecyclerView.command(name: String) = rows().first { it.findViewById<TextView>(R.id.commandTextView).text.toString() == name }

    /**
     * The first object under "user" in the server state; getValue throws if that key is missing.
     */
    private val user get() = server.state.items.getValue("user").first()

    @Test
    fun aCommandForAGroupReachesEachOfItsUnits() {
        // Before launch, sets the user's m_mongr property to a JSON string listing group 201 with
        // units 101 and 102.
        val activity = start { user.getAsJsonObject("prp").addProperty("m_mongr", """{"201":[101,102]}""") }
        groupCommands(activity).command("Engine block").performClick()
        // A group command gives one request per unit, so the test waits for both.
        settle { server.units.sentCommands.size == 2 }

        // Sorted because the order the two requests arrive in is not asserted.
        assertEquals(listOf(101L, 102L), server.units.sentCommands.map { it["itemId"].asLong }.sorted())
        // Both requests carry the same name and the param "setdigout 1".
        assertTrue(server.units.sentCommands.all { it["commandName"].asString == "Engine block" && it["param"].asString == "setdigout 1" })
        settle { activity.findViewById<TextView>(R.id.alertTextView).text.isNotEmpty() }
        assertEquals("The command has been sent", activity.findViewById<TextView>(R.id.alertTextView).text.toString())
    }

    @Test
    fun aCommandOneUnitOfTheGroupLacksIsMarkedAndGoesOnlyToTheOthers() {
        val activity = start { user.getAsJsonObject("prp").addProperty("m_mongr", """{"201":[101,102]}""") }
        val commands = groupCommands(activity)
        // The "not available" text of a command's row, or null when that label is not shown.
        val lacking = { name: String -> commands.command(name).findViewById<TextView>(R.id.notSupportedForTextView).takeIf { it.shown() }?.text?.toString() }
        assertEquals(null, lacking("Engine block"))
        // Van 02 lacks Engine unblock and Message to driver, so only those two are marked for it.
        assertEquals("Not available for: Van 02", lacking("Engine unblock"))
        assertEquals("Not available for: Van 02", lacking("Message to driver"))

        commands.command("Engine unblock").performClick()
        settle { server.units.sentCommands.isNotEmpty() }
        // Never true; waits 1000 ms more so that a late request to unit 102 would show up in the
        // next assertion.
        settle(1000) { false }
        assertEquals(listOf(101L), server.units.sentCommands.map { it["itemId"].asLong })
        assertEquals("Engine unblock", server.units.sentCommands.single()["commandName"].asString)
    }

    @Test
    fun aCommandWithAFieldForAGroupReachesEachOfItsUnitsWithTheValueTyped() {
        val activity = start {
            user.getAsJsonObject("prp").addProperty("m_mongr", """{"201":[101,102]}""")
            // Appends unit 101's third command to unit 102's command list, so both units carry the
            // command the form sends.
            server.state.item(102)!!.getAsJsonArray("cmds").add(server.state.item(101)!!.getAsJsonArray("cmds")[2])
        }
        groupCommands(activity).command("Message to driver").performClick()
        val form = form(activity)
        (form.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup).let { field ->
            (0 until field.childCount).map { field.getChildAt(it) }.filterIsInstance<EditText>().single().setText("Return to depot")
        }
        form.findViewById<Button>(R.id.submitButton).performClick()
        settle { server.units.sentCommands.size == 2 }

        assertEquals(listOf(101L, 102L), server.units.sentCommands.map { it["itemId"].asLong }.sorted())
        assertTrue(server.units.sentCommands.all { it["commandName"].asString == "Message to driver" && it["param"].asString == "Return to depot" })
    }
}
