/*
 * Builds the app's local data-layer implementations, each returned behind its repository
 * interface. Constructing a LocalCreator creates one Room database (file "wialon.db") and one
 * SessionPreferences, and every factory method that needs them shares them. The other methods
 * build from the Context alone or take no arguments. Each make call constructs a new storage
 * object, but all DAOs come from the same database.
 */
package com.jalberix.wialon.local.di

import android.content.Context
import androidx.room.Room
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.local.command.CommandStorage
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.expiration.ExpirationStorage
import com.jalberix.wialon.local.geofences.GeoFenceStorage
import com.jalberix.wialon.local.gis.GisStorage
import com.jalberix.wialon.local.item.ItemStorage
import com.jalberix.wialon.local.location.LocationService
import com.jalberix.wialon.local.migration.MigrationStorage
import com.jalberix.wialon.local.notifications.NotificationStorage
import com.jalberix.wialon.local.preferences.AppPreferences
import com.jalberix.wialon.local.preferences.SessionPreferences
import com.jalberix.wialon.local.reports.ReportsStorage
import com.jalberix.wialon.local.session.SessionStorage
import com.jalberix.wialon.local.usermessages.UserMessagesStorage
import com.jalberix.wialon.local.whatsnew.WhatsNewStorage

class LocalCreator(val context: Context) {
    /**
     * The migrations form a chain from schema version 26 to 30, and Room runs only the steps
     * needed: a version 28 database, for example, gets 28→29 and then 29→30. No destructive
     * fallback is configured, so an older version with no path fails instead of being wiped.
     * build() does not open the file; Room opens it on first DAO use.
     */
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "wialon.db")
            .addMigrations(AppDatabase.MIGRATION_26_27, AppDatabase.MIGRATION_27_28,
                    AppDatabase.MIGRATION_28_29, AppDatabase.MIGRATION_29_30)
            .build()

    /**
     * A single instance goes to the session, command and expiration storages, so all three read
     * and write through the same object.
     */
    private val sessionPrefs = SessionPreferences(context)

    fun makeItemLocal(): ItemLocal {
        // The command and monitoring DAOs passed here come from the same database as those given
        // to CommandStorage and SessionStorage.
        return ItemStorage(db.itemDao(), db.unitStateDao(), db.commandDao(), db.monitoringDao())
    }

    fun makeSessionLocal(): SessionLocal {
        return SessionStorage(sessionPrefs, db.itemDao(), db.notificationMessageDao(), db.monitoringDao())
    }

    fun makeAppSettingsLocal(): AppSettingsLocal {
        return AppPreferences(context)
    }

    fun makeGisLocal(): GisLocal {
        // Unlike the other storages, this one is built with no context, DAO or preferences.
        return GisStorage()
    }

    fun makeGeoFenceLocal(): GeoFenceLocal {
        return GeoFenceStorage(db.geoFenceDao())
    }

    fun makeCommandsLocal(): CommandLocal {
        return CommandStorage(sessionPrefs, db.commandDao())
    }

    fun makeReportsLocal(): ReportsLocal {
        return ReportsStorage(context)
    }

    fun makeExpirationLocal(): ExpirationLocal {
        return ExpirationStorage(sessionPrefs)
    }

    fun makeLocationProvider(): LocationProvider {
        return LocationService(context)
    }

    fun makeUserMessagesLocal(): UserMessagesLocal {
        return UserMessagesStorage(db.userMessagesDao())
    }

    fun makeNotificationsLocal(): NotificationLocal {
        return NotificationStorage(db.notificationMessageDao())
    }

    fun makeWhatsNewLocal(): WhatsNewLocal {
        return WhatsNewStorage(context)
    }

    fun makeMigrationLocal(): MigrationLocal {
        return MigrationStorage(context)
    }
}
