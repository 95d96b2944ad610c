/*
 * Supplies the current Activity, and an AccountRepository built from it, to the activity
 * subcomponent.
 */
package com.jalberix.wialon.di.module

import android.app.Activity

import com.jalberix.wialon.data.repository.account.AccountDataRepository
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.local.di.AccountCreator

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: Activity) {

    @Provides
    fun providesActivity(): Activity {
        return activity
    }

    /**
     * Unscoped, so Dagger runs this method for every request and each requester gets a separately
     * built AccountDataRepository.
     */
    @Provides
    fun provideAccountRepository(context: Activity): AccountRepository {
        return AccountDataRepository(AccountCreator(context).makeAccountLocal())
    }
}
