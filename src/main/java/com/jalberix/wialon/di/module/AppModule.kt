/*
 * Binds the one Application to both Application and Context, so every unqualified injected Context
 * in the app graph is the application object, never an Activity.
 */
package com.jalberix.wialon.di.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(val app: Application) {

    @Provides
    @Singleton
    fun providesApplication(): Application {
        return app
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return app
    }
}
