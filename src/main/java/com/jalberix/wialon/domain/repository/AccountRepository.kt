/*
 * Contract for the app's stored accounts: listing them, choosing or clearing the active one,
 * adding one for a user, logging one out and removing it.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppAccount

interface AccountRepository {
    suspend fun removeAccount(account: AppAccount)
    fun getAppAccounts(showCurrentUser: Boolean): List<AppAccount>
    fun getActiveAccount(): AppAccount
    suspend fun setActiveAccount(account: AppAccount)
    suspend fun removeActiveAccount()
    fun logout(account: AppAccount)
    suspend fun addAccount(user: String): AppAccount
    suspend fun getAccountTokenAndSetUrls(accountName: String): String
}
