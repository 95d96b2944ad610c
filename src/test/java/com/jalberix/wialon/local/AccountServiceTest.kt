/*
 * Checks that AccountService reads back what AccountManager stores for the app's account type: the
 * account itself, its server URL, its token and which account is active. The account is written
 * straight through AccountManager, then every read goes through the service.
 */
package com.jalberix.wialon.local

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalberix.wialon.local.account.AccountService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountServiceTest {

    @Test
    fun keepsAccountsTokensAndTheActiveOne() {
        // A set-up Robolectric activity gives the service and AccountManager the same context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val type = activity.getString(R.string.wialon_account_type)
        val service = AccountService(activity, type)
        // What WialonAuthenticatorActivity stores once the login page returns the token
        val account = Account("driver", type)
        // The base URL goes into the account's user data under "key_base_url_extra", which is
        // where getAccountServerUrl finds it.
        AccountManager.get(activity).addAccountExplicitly(account, null,
            Bundle().apply { putString("key_base_url_extra", "https://telematics.example") })
        // The token is stored under AccountService.TOKEN_TYPE, the type getAccountToken reads.
        AccountManager.get(activity).setAuthToken(account, AccountService.TOKEN_TYPE, "token-1")

        assertEquals(listOf(account), service.getAppAccounts())
        assertEquals("https://telematics.example", service.getAccountServerUrl(account))
        assertEquals("token-1", runBlocking { service.getAccountToken(account) })
        // Adding an account does not make it active; only setActiveAccount does, and
        // removeActiveAccount clears it again.
        assertNull(service.getActiveAccount())

        runBlocking { service.setActiveAccount(account) }
        assertEquals(account, service.getActiveAccount())

        runBlocking { service.removeActiveAccount() }
        assertNull(service.getActiveAccount())
    }
}
