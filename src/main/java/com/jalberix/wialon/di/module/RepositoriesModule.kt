/*
 * Wires the data layer into Dagger: each provider builds one concrete repository from local and
 * remote sources and returns it under its domain interface, so callers depend only on that
 * interface. The Local, Remote and provider parameters come from DataSourceModule, pulled in
 * through includes, or from elsewhere in the component. Every provider here is @Singleton, so each
 * repository is created once per component and shared by all injection sites, as is the one
 * EventObservable handed to most of them. Dagger orders construction by dependency, so
 * PeriodicWorker and AnalyticsRepository exist before the repositories that take them.
 */
package com.jalberix.wialon.di.module

import android.content.Context

import com.jalberix.wialon.data.repository.MapLayersRepositoryImpl
import com.jalberix.wialon.data.repository.SettingsDataRepository
import com.jalberix.wialon.data.repository.analytics.AnalyticsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchDataRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandDataRepository
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsDataRepository
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationInfoRepositoryImpl
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceDataRepository
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.data.repository.history.HistoryDataRepository
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemDataRepository
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.ItemStateDataRepository
import com.jalberix.wialon.data.repository.location.LocationDataRepository
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationDataRepository
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationDataRepository
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsDataRepository
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionDataRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesRepositoryImpl
import com.jalberix.wialon.data.repository.whatsnew.WhatNewDataRepository
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.HistoryRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.LocationRepository
import com.jalberix.wialon.domain.repository.MapLayersRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository
import com.jalberix.wialon.remote.di.AnalyticsCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Including DataSourceModule lets Dagger satisfy the Local and Remote parameters below without
 * binding them here; a binding that nobody provides fails when the component is generated at
 * compile time, not at runtime.
 */
@Module(includes = arrayOf(DataSourceModule::class))
class RepositoriesModule {
    /**
     * One PeriodicWorker per component; within this module it goes only to
     * ItemStateDataRepository, so any other class that injects it gets that same instance.
     */
    @Singleton
    @Provides
    fun providePeriodicWorker(): PeriodicWorker {
        return PeriodicWorker()
    }

    //region App repositories

    @Singleton
    @Provides
    fun provideSettingsRepository(context: Context, sessionLocal: SessionLocal, appSettingsLocal: AppSettingsLocal,
                                  observable: EventObservable, batchRemote: BatchRemote)
            : SettingsRepository {
        // The constructor call uses its own argument order (batchRemote before observable), which
        // differs from the parameter list; Dagger matches parameters by type, so only the call
        // must follow the constructor.
        return SettingsDataRepository(context, sessionLocal, appSettingsLocal, batchRemote, observable)
    }


    /**
     * Dagger binds by return type, not method name, so this provider works without the provide
     * prefix the others use.
     */
    @Singleton
    @Provides
    fun whatsNewRepository(whatsNewLocal: WhatsNewLocal): WhatsNewRepository {
        // The interface is WhatsNewRepository while the implementation is named
        // WhatNewDataRepository; use the names as they stand when searching.
        return WhatNewDataRepository(whatsNewLocal)
    }

    @Singleton
    @Provides
    fun provideAppSettingsRepository(appSettingsLocal: AppSettingsLocal): AppSettingsRepository {
        // The same AppSettingsLocal is also passed to the settings, item-state, session, batch and
        // notification repositories, so this repository does not own the settings store.
        return AppSettingsDataRepository(appSettingsLocal)
    }

    /**
     * Takes the most dependencies in the module, including AnalyticsRepository from
     * provideAnalyticsRepository, so Dagger must build analytics first; a cycle back to
     * ItemStateRepository would fail at compile time.
     */
    @Singleton
    @Provides
    fun provideItemState(worker: PeriodicWorker, sessionLocal: SessionLocal, userMessagesLocal: UserMessagesLocal,
                         sessionRemote: SessionRemote, appSettingsLocal: AppSettingsLocal, itemLocal: ItemLocal,
                         itemRemote: ItemRemote, batchRemote: BatchRemote, eventObservable: EventObservable,
                         geoFenceLocal: GeoFenceLocal, geoFenceRemote: GeoFenceRemote, analyticsRepository: AnalyticsRepository)
            : ItemStateRepository
    {
        // Arguments are positional and must match the constructor order exactly; here it happens
        // to follow the parameter list, so adding a dependency means changing both places in step.
        return ItemStateDataRepository(worker, sessionLocal, userMessagesLocal, sessionRemote, appSettingsLocal,
                itemLocal, itemRemote, batchRemote, eventObservable, geoFenceLocal, geoFenceRemote, analyticsRepository)
    }
    //endregion


    //region Login repositories
    @Singleton
    @Provides
    fun provideAuthRepository(sessionLocal: SessionLocal, sessionRemote: SessionRemote, itemRemote: ItemRemote,
                              itemLocal: ItemLocal, appSettingsLocal: AppSettingsLocal, gisLocal: GisLocal,
                              geoFenceLocal: GeoFenceLocal, reportsLocal: ReportsLocal,
                              eventObservable: EventObservable, geoFenceRemote: GeoFenceRemote): SessionRepository {
        // Although the method is named for auth, it binds SessionRepository, and it receives the
        // local stores for items, gis, geofences and reports as well as the session sources.
        return SessionDataRepository(sessionLocal, sessionRemote, itemRemote, itemLocal, appSettingsLocal, gisLocal,
                geoFenceLocal, reportsLocal, eventObservable, geoFenceRemote)
    }
    //endregion


    //region Items repositories

    @Singleton
    @Provides
    fun provideItemRepository(itemLocal: ItemLocal, itemRemote: ItemRemote, sessionLocal: SessionLocal,
                              eventObservable: EventObservable)
            : ItemRepository {
        // Remote is passed before local here, the reverse of the parameter list, so keep the
        // constructor's order when editing this call.
        return ItemDataRepository(itemRemote, itemLocal, sessionLocal, eventObservable)
    }

    @Singleton
    @Provides
    fun provideBatchRepository(batchRemote: BatchRemote, itemLocal: ItemLocal, itemRemote: ItemRemote,
                               sessionLocal: SessionLocal, appSettingsLocal: AppSettingsLocal,
                               sessionRemote: SessionRemote, userMessagesLocal: UserMessagesLocal,
                               notificationRemote: NotificationRemote, geoFenceLocal: GeoFenceLocal,
                               eventObservable: EventObservable, analyticsRepository: AnalyticsRepository)
            : BatchRepository {
        // Order is rearranged against the parameters: appSettingsLocal comes third, and
        // geoFenceLocal precedes notificationRemote; follow the constructor, not the method
        // signature.
        return BatchDataRepository(batchRemote, itemLocal, appSettingsLocal, itemRemote, sessionLocal,
                userMessagesLocal, sessionRemote, geoFenceLocal, notificationRemote, eventObservable, analyticsRepository)
    }

    @Singleton
    @Provides
    fun provideMapLayersRepository(): MapLayersRepository {
        // Takes no dependencies, so it can be built without anything from DataSourceModule.
        return MapLayersRepositoryImpl();
    }

    @Singleton
    @Provides
    fun provideGisRepository(gisLocal: GisLocal, gisRemote: GisRemote, session: SessionLocal, eventObservable: EventObservable): GisRepository {
        // The parameter named session is the SessionLocal store, passed third.
        return GisRepositoryImpl(gisLocal, gisRemote, session, eventObservable)
    }

    //endregion


    //region History repositories

    @Singleton
    @Provides
    fun provideEventsRepository(eventsRemote: EventsRemote, batchRemote: BatchRemote,
                                itemLocal: ItemLocal, session: SessionLocal)
            : EventsRepository {
        // Events use both EventsRemote and BatchRemote, plus ItemLocal and the local session.
        return EventsDataRepository(eventsRemote, batchRemote, itemLocal, session)
    }

    @Singleton
    @Provides
    fun provideHistoryRepository(eventsRemote: EventsRemote, historyRemote: HistoryRemote, itemLocal: ItemLocal,
                                 session: SessionLocal)
            : HistoryRepository {
        // History reads through EventsRemote as well as HistoryRemote, so it needs both bindings
        // to be present.
        return HistoryDataRepository(eventsRemote, historyRemote, itemLocal, session)
    }

    //endregion


    //region Commands repositories
    @Singleton
    @Provides
    fun provideCommandRepository(remote: CommandRemote,
                                 local: CommandLocal,
                                 session: SessionLocal)
            : CommandRepository {
        // Commands need only their own remote and local sources and the local session.
        return CommandDataRepository(remote, local, session)
    }

    //endregion


    //region Reports repositories

    @Singleton
    @Provides
    fun provideReportsRepository(remote: ReportsRemote,
                                 local: ReportsLocal,
                                 session: SessionLocal,
                                 geoFenceRemote: GeoFenceRemote,
                                 batchRemote: BatchRemote,
                                 itemRemote: ItemRemote,
                                 observable: EventObservable)
            : ReportsRepository {
        // Local is passed before remote, the reverse of the parameter list, followed by the
        // geofence, batch and item remotes and the shared observable.
        return ReportsDataRepository(local, remote, session, geoFenceRemote, batchRemote, itemRemote, observable)
    }

    //endregion

    //region Notification repositories

    @Singleton
    @Provides
    fun provideNotificationRepository(remote: NotificationRemote,
                                      itemRemote: ItemRemote,
                                      session: SessionLocal,
                                      appSettingsLocal: AppSettingsLocal,
                                      notificationLocal: NotificationLocal,
                                      eventObservable: EventObservable)
            : NotificationRepository {
        // Notifications combine their own remote and local sources with ItemRemote, the local
        // session and app settings.
        return NotificationDataRepository(remote, itemRemote, session, appSettingsLocal, notificationLocal, eventObservable)
    }

    //endregion


    //region GeoFence repositories

    @Singleton
    @Provides
    fun provideGeoFenceRepository(session: SessionLocal,
                                  eventObservable: EventObservable,
                                  geoFenceRemote: GeoFenceRemote,
                                  geoFenceLocal: GeoFenceLocal)
            : GeoFenceRepository {
        return GeoFenceDataRepository(session, eventObservable, geoFenceRemote, geoFenceLocal)
    }

    /**
     * LocationProvider is not built in this module; it must be bound by DataSourceModule or
     * another module in the component.
     */
    @Singleton
    @Provides
    fun provideLocationRepository(locationProvider: LocationProvider,
                                  eventObservable: EventObservable): LocationRepository {
        // Location updates share the same EventObservable as the other repositories.
        return LocationDataRepository(locationProvider, eventObservable)
    }
    //endregion

    //region Analytics repositories

    @Singleton
    @Provides
    fun provideAnalyticsRepository(context: Context)
            : AnalyticsRepository {
        // The three flags are fixed values, so every consumer of AnalyticsRepository gets a remote
        // made with the same settings; this module does not keep the creator after
        // makeAnalyticsRemote returns.
        val analyticsCreator = AnalyticsCreator(context, true, false, true)
        // Only the remote made by the creator reaches the repository, and because the provider is
        // @Singleton this runs once per component.
        return AnalyticsDataRepository(analyticsCreator.makeAnalyticsRemote())
    }
    //endregion


    //region ExpirationMessage repositories
    @Singleton
    @Provides
    fun provideExpirationMessageRepository(sessionLocal: SessionLocal,
                                           expirationLocal: ExpirationLocal,
                                           expirationRemote: ExpirationRemote,
                                           eventObservable: EventObservable)
            : ExpirationInfoRepository {
        // Expiration info is bound as ExpirationInfoRepository from a method named for expiration
        // messages.
        return ExpirationInfoRepositoryImpl(sessionLocal, expirationLocal, expirationRemote, eventObservable)
    }
    //endregion

    //region UserMessagesRepositories
    @Singleton
    @Provides
    fun provideUserMessageseRepository(userMessagesLocal: UserMessagesLocal,
                                       eventObservable: EventObservable)
            : UserMessagesRepository {
        // User messages take the same UserMessagesLocal that the item-state and batch repositories
        // receive.
        return UserMessagesRepositoryImpl(userMessagesLocal,eventObservable)
    }
    //endregion

    //region MigrationRepositories
    @Singleton
    @Provides
    fun provideMigrationRepository(migrationLocal: MigrationLocal,
                                   notificationLocal: NotificationLocal): MigrationRepository {
        // Migration takes NotificationLocal as well as MigrationLocal, so both must be bound for
        // this provider to resolve.
        return MigrationDataRepository(migrationLocal,notificationLocal)
    }
    //endregion

}
