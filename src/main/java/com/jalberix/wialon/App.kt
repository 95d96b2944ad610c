/*
 * Application class that builds the Dagger graph lazily and runs a one-time cleanup of cached
 * files in filesDir. It then starts the app initializer from that graph. get lets any Context
 * reach this instance.
 */
package com.jalberix.wialon

import android.app.Application
import android.content.Context

import com.jalberix.wialon.di.component.AppComponent
import com.jalberix.wialon.di.component.DaggerAppComponent
import com.jalberix.wialon.di.module.AppModule

import java.io.File

class App : Application() {

    val component: AppComponent by lazy {
        DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()
    }

    override fun onCreate() {
        super.onCreate()

        // One-time removal of stale map cache files, remembered in preferences
        try {
            val prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE)
            if (!prefs.contains("fixed")) {
                File(filesDir, "ZoomTables.data").delete()
                File(filesDir, "SavedClientParameters.data.cs").delete()
                File(filesDir, "DATA_ServerControlledParametersManager.data.$packageName").delete()
                File(filesDir, "DATA_ServerControlledParametersManager.data.v1.$packageName").delete()
                // The flag is written only after the deletes. Because delete returns false for
                // absent files, a fresh install is marked too.
                prefs.edit().putBoolean("fixed", true).apply()
            }
        } catch (ignored: Exception) {
        }

        component.appInitializer().initialize()
    }

    companion object {
        fun get(context: Context): App {
            // This throws ClassCastException if the application object is not App.
            return context.applicationContext as App
        }
    }
}
