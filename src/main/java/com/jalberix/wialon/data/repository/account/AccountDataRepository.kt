/*
 * Reads, switches and removes device accounts through AccountLocal and converts them to domain
 * AppAccount values with the mapper functions. Most calls are wrapped in withTry or
 * suspendWithTry. Fetching a token also rewrites the shared UrlSource endpoints from the chosen
 * account's server url.
 */
package com.jalberix.wialon.data.repository.account

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class AccountDataRepository @Inject constructor(
    private val accountLocal: AccountLocal,
) : BaseRepository(), AccountRepository {

    override suspend fun removeAccount(account: AppAccount) {
        accountLocal.removeAccount(account.toData())
    }

    override fun getAppAccounts(showCurrentUser: Boolean): List<AppAccount> {
        return withTry {
            var accounts = accountLocal.getAppAccounts()
            // Drops the active account by equality. If no account is active, comparing with null
            // keeps every entry.
            if (!showCurrentUser) {
                val activeAccount = accountLocal.getActiveAccount()
                accounts = accounts.filter { it != activeAccount }
            }
            accounts.map { it.toDomain() }
        }
    }

    override fun getActiveAccount(): AppAccount {
        return withTry {
            // The !! throws inside withTry when no account is active.
            accountLocal.getActiveAccount()!!.toDomain(null)
        }
    }

    override suspend fun setActiveAccount(account: AppAccount) {
        accountLocal.setActiveAccount(account.toData())
    }

    override suspend fun removeActiveAccount() {
        accountLocal.removeActiveAccount()
    }

    override fun logout(account: AppAccount) {
        withTry { accountLocal.logoutFromAccount(account.toData()) }
    }

    override suspend fun addAccount(user: String): AppAccount {
        // The !! throws if AccountLocal returns null. Otherwise the name, type, sdkUrl and token
        // are copied into the domain value.
        return accountLocal.addAccount(user)!!.run {
            AppAccount(
                name = name,
                type = type,
                sdkUrl = sdkUrl,
                token = token
            )
        }
    }

    override suspend fun getAccountTokenAndSetUrls(accountName: String): String {
        return suspendWithTry {
            val accounts = accountLocal.getAppAccounts()
            // Throws when no stored account has this name. A null server url becomes an empty
            // string.
            val account = accounts.firstOrNull { it.name == accountName }!!
            val serverUrl = accountLocal.getAccountServerUrl(account).orEmpty()
            // Point the API, auth and locator urls at the account's server
            when {
                // Branch order matters. The fixed API host wins even when isInternalGis is set. An
                // internal GIS install points every endpoint at the account server, with geocoding
                // at serverUrl plus /gis_geocode.
                serverUrl == "https://hst-api.wialon.com" -> {
                    UrlSource.mainApiUrl = "https://hst-api.wialon.com"
                    UrlSource.serverAuthUrl = "https://hst-api.wialon.com"
                    UrlSource.locatorUrl = "https://hosting.wialon.com"
                }
                UrlSource.isInternalGis -> {
                    UrlSource.mainApiUrl = serverUrl
                    UrlSource.serverAuthUrl = serverUrl
                    UrlSource.locatorUrl = serverUrl
                    UrlSource.gGeocodeUrl = serverUrl + "/gis_geocode"
                }
                // This branch is reached for any other url. The API and auth urls go to the fixed
                // host. The plain-http hosting address becomes its https form for the locator, and
                // any other url is used as the locator unchanged.
                serverUrl != "https://hst-api.wialon.com" && !UrlSource.isInternalGis -> {
                    UrlSource.mainApiUrl = "https://hst-api.wialon.com"
                    UrlSource.serverAuthUrl = "https://hst-api.wialon.com"
                    if (serverUrl == "http://hosting.wialon.com") {
                        UrlSource.locatorUrl = "https://hosting.wialon.com"
                    } else {
                        UrlSource.locatorUrl = serverUrl
                    }
                }
            }
            accountLocal.getAccountToken(account)
        }
    }

}
