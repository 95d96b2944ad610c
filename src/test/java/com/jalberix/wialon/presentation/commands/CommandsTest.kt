package com.jalberix.wialon.presentation.commands

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.settle
import com.jalberix.wialon.standin.WialonServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CommandsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = WialonServer()

    @After
    fun stop() = server.stop()

    private fun start(): MainActivity {
        val account = Account("demo", context.getString(R.string.wialon_account_type))
        AccountManager.get(context).apply {
            addAccountExplicitly(account, null, Bundle().apply { putString("key_base_url_extra", server.start()) })
            setAuthToken(account, "full_access", "4be3ec70a653cd81bb8dc0b151e564f2f39321042ba2ddb70ea42dd8985a8ae856600495")
        }
        WialonAccountGeneral.setAppActiveAccount(context, account)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { activity.router.backstack.lastOrNull()?.controller() is RootController }
        return activity
    }

    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    private fun MainActivity.openCommand(units: LongArray, name: String) {
        showFullScreen(CommandsListController(units))
        settle { window.decorView.withText(name) != null }
        (window.decorView.withText(name)!!.parent.parent as View).performClick()
        settle { router.backstack.last().controller() !is CommandsListController }
    }

    @Test
    fun emptyRequiredFieldIsRefusedThenTheCommandReachesTheUnit() {
        val activity = start()
        activity.openCommand(longArrayOf(101), "Message to driver")
        settle { activity.findViewById<ViewGroup>(R.id.container)?.childCount ?: 0 > 0 }

        activity.findViewById<View>(R.id.submitButton).performClick()
        settle { false }
        assertEquals(View.VISIBLE, activity.window.decorView.withText("The field must not be empty")?.visibility)
        assertEquals(0, server.units.sentCommands.size)

        val field = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup
        (0 until field.childCount).map { field.getChildAt(it) }.filterIsInstance<EditText>().single().setText("Come back")
        activity.findViewById<View>(R.id.submitButton).performClick()
        settle { server.units.sentCommands.isNotEmpty() }
        val sent = server.units.sentCommands.single()
        assertEquals(101L, sent["itemId"].asLong)
        assertEquals("Message to driver", sent["commandName"].asString)
        assertEquals("Come back", sent["param"].asString)
    }

    @Test
    fun commandForSeveralUnitsReachesEachOfThem() {
        val activity = start()
        activity.openCommand(longArrayOf(101, 102), "Engine block")
        settle { server.units.sentCommands.size == 2 }
        assertEquals(listOf(101L, 102L), server.units.sentCommands.map { it["itemId"].asLong }.sorted())
        assertEquals(listOf("Engine block", "Engine block"), server.units.sentCommands.map { it["commandName"].asString })
    }
}
