/*
 * Supplies an ItemStateRepository by gathering twelve dependencies and handing them to
 * RepositoriesModule.provideItemState. They range from the periodic worker and the session,
 * settings, item, batch and geofence stores to the event stream and analytics. The providers are
 * fixed at construction, either directly or through create. Every get() resolves all twelve afresh
 * and calls the module again, so this class holds no instance of its own. The static
 * provideItemState makes the same null-checked call for callers that already have the arguments.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemStateFactory
    implements Factory<ItemStateRepository> {
  /**
   * Module that owns the construction logic; get() and the static method both delegate to its
   * provideItemState.
   */
  private final RepositoriesModule module;

  /**
   * Source of the PeriodicWorker that the module takes as its first argument; the field name drops
   * the type's prefix.
   */
  private final Provider<PeriodicWorker> workerProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  /**
   * Event stream passed ninth; the other factories in this package also take a provider of the
   * same EventObservable type.
   */
  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  /**
   * Supplies the AnalyticsRepository that the module receives last.
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public RepositoriesModule_ProvideItemStateFactory(
      RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.workerProvider = workerProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  /**
   * Each provider is resolved once per call, in the order of the module's parameter list: worker,
   * session local, user messages, session remote, app settings, item local, item remote, batch
   * remote, events, geofence local, geofence remote and analytics. Java evaluates these arguments
   * left to right, so a provider that throws stops the later ones from being asked. A null result
   * from the module ends in a NullPointerException with the given message.
   */
  @Override
  public ItemStateRepository get() {
    return Preconditions.checkNotNull(
        module.provideItemState(
            workerProvider.get(),
            sessionLocalProvider.get(),
            userMessagesLocalProvider.get(),
            sessionRemoteProvider.get(),
            appSettingsLocalProvider.get(),
            itemLocalProvider.get(),
            itemRemoteProvider.get(),
            batchRemoteProvider.get(),
            eventObservableProvider.get(),
            geoFenceLocalProvider.get(),
            geoFenceRemoteProvider.get(),
            analyticsRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point with the same argument list as the constructor; it adds no checks, so a
   * null provider is only noticed when get() calls it.
   */
  public static RepositoriesModule_ProvideItemStateFactory create(
      RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new RepositoriesModule_ProvideItemStateFactory(
        module,
        workerProvider,
        sessionLocalProvider,
        userMessagesLocalProvider,
        sessionRemoteProvider,
        appSettingsLocalProvider,
        itemLocalProvider,
        itemRemoteProvider,
        batchRemoteProvider,
        eventObservableProvider,
        geoFenceLocalProvider,
        geoFenceRemoteProvider,
        analyticsRepositoryProvider);
  }

  /**
   * Variant for arguments that are already resolved: no provider is touched, and the twelve values
   * go straight to the module in the same order with the same null check on the result. The
   * ItemRemote is named remote here, unlike itemRemoteProvider above.
   */
  public static ItemStateRepository provideItemState(
      RepositoriesModule instance,
      PeriodicWorker periodicWorker,
      SessionLocal sessionLocal,
      UserMessagesLocal userMessagesLocal,
      SessionRemote sessionRemote,
      AppSettingsLocal appSettingsLocal,
      ItemLocal itemLocal,
      ItemRemote remote,
      BatchRemote batchRemote,
      EventObservable eventObservable,
      GeoFenceLocal geoFenceLocal,
      GeoFenceRemote geoFenceRemote,
      AnalyticsRepository analyticsRepository) {
    return Preconditions.checkNotNull(
        instance.provideItemState(
            periodicWorker,
            sessionLocal,
            userMessagesLocal,
            sessionRemote,
            appSettingsLocal,
            itemLocal,
            remote,
            batchRemote,
            eventObservable,
            geoFenceLocal,
            geoFenceRemote,
            analyticsRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
