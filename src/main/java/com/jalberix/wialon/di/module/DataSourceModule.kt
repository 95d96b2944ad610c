/*
 * Provides the app's local and remote data sources as singletons. Two factories sit at the root:
 * LocalCreator, built from the injected Context, and RemoteCreator, built with no arguments. Every
 * other provider asks Dagger for one of them and returns the result of a single make call. Because
 * every method is @Singleton, each make call runs at most once per component instance and all
 * consumers share the returned object. Dagger matches providers by return type only, so method
 * names play no part in wiring, and a second unqualified provider for any of these types is a
 * compile-time duplicate binding.
 */
package com.jalberix.wialon.di.module

import android.content.Context

import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.di.RemoteCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DataSourceModule {

    /**
     * The single LocalCreator shared by every local provider below. It receives whatever Context
     * the graph binds; with AppModule present that is the Application, so the local sources it
     * makes are not tied to any activity.
     */
    @Provides
    @Singleton
    fun provideLocalCreator(context: Context): LocalCreator {
        return LocalCreator(context)
    }

    @Provides
    @Singleton
    fun provideItemLocal(lc: LocalCreator): ItemLocal {
        return lc.makeItemLocal()
    }

    @Provides
    @Singleton
    fun provideWhatsNewLocal(lc: LocalCreator): WhatsNewLocal {
        return lc.makeWhatsNewLocal()
    }

    @Provides
    @Singleton
    fun provideMigrationLocal(lc: LocalCreator): MigrationLocal {
        return lc.makeMigrationLocal()
    }

    @Provides
    @Singleton
    fun provideSessionLocal(lc: LocalCreator): SessionLocal {
        return lc.makeSessionLocal()
    }

    @Provides
    @Singleton
    fun provideUserMessagesLocal(lc: LocalCreator): UserMessagesLocal {
        return lc.makeUserMessagesLocal()
    }

    /**
     * The method name mentions an address cache, but the binding is for GisLocal. Renaming the
     * method changes nothing for injectors, whereas changing the return type does.
     */
    @Provides
    @Singleton
    fun provideAddressCache(lc: LocalCreator) : GisLocal {
        return lc.makeGisLocal()
    }

    @Provides
    @Singleton
    fun provideGeoFencesCache(lc: LocalCreator): GeoFenceLocal {
        return lc.makeGeoFenceLocal()
    }

    @Provides
    @Singleton
    fun provideCommandLocal(lc: LocalCreator): CommandLocal {
        return lc.makeCommandsLocal()
    }

    @Provides
    @Singleton
    fun provideReportsLocal(lc: LocalCreator): ReportsLocal {
        return lc.makeReportsLocal()
    }

    @Provides
    @Singleton
    fun provideappSettingsLocal(lc: LocalCreator): AppSettingsLocal {
        return lc.makeAppSettingsLocal()
    }

    @Provides
    @Singleton
    fun provideExpirationLocal(lc: LocalCreator): ExpirationLocal {
        return lc.makeExpirationLocal()
    }

    /**
     * LocationProvider is made by LocalCreator like the local stores, and its single instance is
     * shared across the graph.
     */
    @Provides
    @Singleton
    fun provideLocationProvider(lc: LocalCreator): LocationProvider {
        return lc.makeLocationProvider()
    }

    @Provides
    @Singleton
    fun provideNotificationLocal(lc: LocalCreator): NotificationLocal {
        return lc.makeNotificationsLocal()
    }

    /**
     * Takes no dependencies, so nothing in the graph configures RemoteCreator; every remote source
     * below is made from this one instance.
     */
    @Provides
    @Singleton
    fun provideRemoteCreator(): RemoteCreator {
        return RemoteCreator()
    }

    /**
     * Scoped bindings are created lazily, so makeBatchRemote runs only when something first
     * requests BatchRemote, and that object is reused afterwards.
     */
    @Provides
    @Singleton
    fun provideBatchRemote(rc: RemoteCreator): BatchRemote {
        return rc.makeBatchRemote()
    }

    @Provides
    @Singleton
    fun provideItemRemote(rc: RemoteCreator): ItemRemote {
        return rc.makeItemRemote()
    }

    @Provides
    @Singleton
    fun provideSessionRemote(rc: RemoteCreator): SessionRemote {
        return rc.makeSessionRemote()
    }

    @Provides
    @Singleton
    fun provideGisRemote(rc: RemoteCreator): GisRemote {
        return rc.makeGisRemote()
    }

    @Provides
    @Singleton
    fun provideEventsRemote(rc: RemoteCreator): EventsRemote {
        return rc.makeEventsRemote()
    }

    @Provides
    @Singleton
    fun provideHistoryRemote(rc: RemoteCreator): HistoryRemote {
        return rc.makeHistoryRemote()
    }

    @Provides
    @Singleton
    fun provideCommandsRemote(rc: RemoteCreator): CommandRemote {
        return rc.makeCommandsRemote()
    }

    @Provides
    @Singleton
    fun provideReportsRemote(rc: RemoteCreator): ReportsRemote {
        return rc.makeReportsRemote()
    }

    @Provides
    @Singleton
    fun provideNotificationRemote(rc: RemoteCreator): NotificationRemote {
        return rc.makeNotificationRemote()
    }

    @Provides
    @Singleton
    fun provideGeoFenceRemote(rc: RemoteCreator): GeoFenceRemote {
        return rc.makeGeoFenceRemote()
    }

    /**
     * Consumers ask only for ExpirationRemote; the name of the factory method it forwards to does
     * not affect how the binding is matched.
     */
    @Provides
    @Singleton
    fun provideExpirationMessageRemote(rc: RemoteCreator): ExpirationRemote {
        return rc.makeExpirationMessageRemote()
    }
}
