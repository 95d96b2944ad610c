/*
 * Passes the AppNavigator and IntentNavigator given at construction into the activity graph.
 * Although the providers are unscoped, they always return those same two instances.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator

import dagger.Module
import dagger.Provides

@Module
class NavigatorModule(private val navigator: AppNavigator, private val intent: IntentNavigator) {

    @Provides
    fun provideAppNavigator(): AppNavigator {
        return navigator
    }

    @Provides
    fun provideIntentNavigator(): IntentNavigator {
        return intent
    }
}
