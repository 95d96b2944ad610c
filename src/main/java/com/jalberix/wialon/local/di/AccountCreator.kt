/*
 * Builds the account storage for an Activity, passing the account type read from the app's string
 * resources to AccountService.
 */
package com.jalberix.wialon.local.di

import android.app.Activity
import com.jalberix.wialon.data.repository.account.AccountLocal
import com.jalberix.wialon.local.R
import com.jalberix.wialon.local.account.AccountService

class AccountCreator(val activity: Activity) {

    fun makeAccountLocal(): AccountLocal {
        return AccountService(activity, activity.getString(R.string.wialon_account_type))
    }

}
