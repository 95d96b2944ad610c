/*
 * Declares account storage over Android Account objects. The active account, a newly added account
 * and a server url may each come back null.
 */
package com.jalberix.wialon.data.repository.account

import android.accounts.Account
import com.jalberix.wialon.data.model.AppAccount

interface AccountLocal {
    fun getAppAccounts(): List<Account>
    fun getActiveAccount(): Account?
    suspend fun setActiveAccount(account: Account)
    suspend fun removeActiveAccount()
    fun logoutFromAccount(account: Account)
    suspend fun addAccount(user: String): AppAccount?
    fun getAccountServerUrl(account: Account): String?
    suspend fun getAccountToken(account: Account): String
    suspend fun removeAccount(account: Account)
}
