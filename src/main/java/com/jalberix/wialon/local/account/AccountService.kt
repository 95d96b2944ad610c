/*
 * Implements local account storage on the Android AccountManager for one account type. Accounts
 * are listed, added and removed through AccountManager, and the active account is read and set
 * through a helper keyed by the activity. Tokens use the full_access token type. Calls that wait
 * on an AccountManager future run on the IO dispatcher. The activity is passed to those calls so
 * the authenticator can show its own screens.
 */
package com.jalberix.wialon.local.account

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.data.model.AppAccount
import com.jalberix.wialon.data.repository.account.AccountLocal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountService(private val activity: Activity, private val accountType: String) : AccountLocal {

    companion object {
        const val TOKEN_TYPE = "full_access"
        private const val KEY_BASE_URL = "key_base_url_extra"
    }

    private val accountManager = AccountManager.get(activity)

    override fun getAppAccounts(): List<Account> = accountManager.getAccountsByType(accountType).toList()

    override fun getActiveAccount(): Account? = WialonAccountGeneral.getAppActiveAccount(activity, accountType)

    override suspend fun setActiveAccount(account: Account) {
        WialonAccountGeneral.setAppActiveAccount(activity, account)
    }

    override suspend fun removeActiveAccount() {
        WialonAccountGeneral.setAppActiveAccount(activity, null)
    }

    override fun logoutFromAccount(account: Account) {
        // peekAuthToken reads the cached token without contacting the authenticator. Invalidating
        // it drops it from the cache, so the next getAccountToken asks the authenticator again.
        accountManager.invalidateAuthToken(accountType, accountManager.peekAuthToken(account, TOKEN_TYPE))
    }

    // Opens the server's login page; the authenticator activity adds the account with its token
    override suspend fun addAccount(user: String): AppAccount? = withContext(Dispatchers.IO) {
        val options = Bundle().apply {
            putString("key_package_extra", activity.packageName)
            putString("key_client_id_extra", activity.applicationInfo.loadLabel(activity.packageManager).toString())
            putInt("key_access_type_extra", -1)
            putInt("key_activation_time_extra", 0)
            putInt("key_duration_extra", 0)
            putString("key_exists_user", user)
        }
        // Reading the future's result blocks until the authenticator finishes, which is why this
        // runs on Dispatchers.IO.
        val result = accountManager.addAccount(accountType, TOKEN_TYPE, null, options, activity, null, null).result
        // A result with no account name returns null and leaves the active account unchanged.
        val name = result.getString(AccountManager.KEY_ACCOUNT_NAME) ?: return@withContext null
        // When the result has no type, this service's account type is used.
        val account = Account(name, result.getString(AccountManager.KEY_ACCOUNT_TYPE) ?: accountType)
        // The new account becomes active before its AppAccount is returned. The AppAccount carries
        // the server URL read from the account's user data and the token from the result.
        setActiveAccount(account)
        AppAccount(account.name, account.type, getAccountServerUrl(account), result.getString(AccountManager.KEY_AUTHTOKEN))
    }

    override fun getAccountServerUrl(account: Account): String? = accountManager.getUserData(account, KEY_BASE_URL)

    override suspend fun getAccountToken(account: Account): String = withContext(Dispatchers.IO) {
        // A result without a token gives an empty string in place of null.
        accountManager.getAuthToken(account, TOKEN_TYPE, null, activity, null, null)
            .result.getString(AccountManager.KEY_AUTHTOKEN).orEmpty()
    }

    override suspend fun removeAccount(account: Account) {
        // The active marker is cleared first, so it does not go on naming the removed account.
        // removeAccountExplicitly removes the account without asking the authenticator.
        if (getActiveAccount() == account) removeActiveAccount()
        accountManager.removeAccountExplicitly(account)
    }
}
