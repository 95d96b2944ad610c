/*
 * Produces a BatchRepository by resolving eleven dependencies, one of them another repository
 * (AnalyticsRepository), and passing them to RepositoriesModule.provideBatchRepository.
 * Construction and create() only record the module and the providers. get() is the single point
 * where the providers are asked for values and the module method runs. Nothing is cached here, so
 * every get() repeats the whole resolution and builds through the module again. The static
 * provideBatchRepository accepts already-resolved dependencies and throws if the module hands back
 * null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideBatchRepositoryFactory implements Factory<BatchRepository> {
  /**
   * Supplies provideBatchRepository; the factory holds one module reference for its whole life and
   * calls it on every get().
   */
  private final RepositoriesModule module;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<NotificationRemote> notificationRemoteProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Unlike the other fields, this supplies a domain repository rather than a local or remote data
   * source. Its get() is called last, after the ten data-layer providers.
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Assigns the twelve arguments to fields without validation, so a null provider is only detected
   * when get() calls through it and throws a NullPointerException.
   */
  public RepositoriesModule_ProvideBatchRepositoryFactory(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.notificationRemoteProvider = notificationRemoteProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public BatchRepository get() {
    // Arguments are evaluated left to right, so batchRemote is resolved first and
    // analyticsRepository last. If any provider throws, the ones after it are not asked and the
    // module method is not called.
    return provideBatchRepository(module, batchRemoteProvider.get(), itemLocalProvider.get(), itemRemoteProvider.get(), sessionLocalProvider.get(), appSettingsLocalProvider.get(), sessionRemoteProvider.get(), userMessagesLocalProvider.get(), notificationRemoteProvider.get(), geoFenceLocalProvider.get(), eventObservableProvider.get(), analyticsRepositoryProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor; each call returns a separate
   * factory sharing the given module and providers.
   */
  public static RepositoriesModule_ProvideBatchRepositoryFactory create(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider, Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new RepositoriesModule_ProvideBatchRepositoryFactory(module, batchRemoteProvider, itemLocalProvider, itemRemoteProvider, sessionLocalProvider, appSettingsLocalProvider, sessionRemoteProvider, userMessagesLocalProvider, notificationRemoteProvider, geoFenceLocalProvider, eventObservableProvider, analyticsRepositoryProvider);
  }

  /**
   * Can be called directly with resolved instances, bypassing the providers; the arguments are
   * passed to the module positionally, in the same order.
   */
  public static BatchRepository provideBatchRepository(RepositoriesModule module,
      BatchRemote batchRemote, ItemLocal itemLocal, ItemRemote itemRemote,
      SessionLocal sessionLocal, AppSettingsLocal appSettingsLocal, SessionRemote sessionRemote,
      UserMessagesLocal userMessagesLocal, NotificationRemote notificationRemote,
      GeoFenceLocal geoFenceLocal, EventObservable eventObservable,
      AnalyticsRepository analyticsRepository) {
    // A null return from the module makes checkNotNull throw a NullPointerException with this
    // message, so a BatchRepository from here is never null.
    return Preconditions.checkNotNull(module.provideBatchRepository(batchRemote, itemLocal, itemRemote, sessionLocal, appSettingsLocal, sessionRemote, userMessagesLocal, notificationRemote, geoFenceLocal, eventObservable, analyticsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
