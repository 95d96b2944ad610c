/*
 * Builds a SessionRepository on demand by pulling ten dependencies from their providers and
 * handing them to RepositoriesModule.provideAuthRepository. The constructor and the static create
 * method only store the module and the providers, and nothing is resolved until get() runs. Each
 * get() call resolves every provider again and calls the module method again, so this class keeps
 * no instance of its own between calls. The static provideAuthRepository can be called directly by
 * code that already holds the ten dependencies, and it rejects a null result from the module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAuthRepositoryFactory implements Factory<SessionRepository> {
  /**
   * Module whose provideAuthRepository method does the actual construction; it is invoked on every
   * get() call.
   */
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  private final Provider<ReportsLocal> reportsLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  /**
   * Stores the providers without checking them, so a null provider only shows up as a
   * NullPointerException when get() dereferences it.
   */
  public RepositoriesModule_ProvideAuthRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<GisLocal> gisLocalProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<ReportsLocal> reportsLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.gisLocalProvider = gisLocalProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
    this.reportsLocalProvider = reportsLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
  }

  @Override
  public SessionRepository get() {
    // Java evaluates the arguments left to right, so dependencies are requested from sessionLocal
    // through geoFenceRemote in that order. If one provider throws, the later ones are never
    // asked. The argument order must match the parameter order of provideAuthRepository below.
    return provideAuthRepository(module, sessionLocalProvider.get(), sessionRemoteProvider.get(), itemRemoteProvider.get(), itemLocalProvider.get(), appSettingsLocalProvider.get(), gisLocalProvider.get(), geoFenceLocalProvider.get(), reportsLocalProvider.get(), eventObservableProvider.get(), geoFenceRemoteProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same arguments in the same order and
   * returns a new factory on each call.
   */
  public static RepositoriesModule_ProvideAuthRepositoryFactory create(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<GisLocal> gisLocalProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider,
      Provider<ReportsLocal> reportsLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider) {
    return new RepositoriesModule_ProvideAuthRepositoryFactory(module, sessionLocalProvider, sessionRemoteProvider, itemRemoteProvider, itemLocalProvider, appSettingsLocalProvider, gisLocalProvider, geoFenceLocalProvider, reportsLocalProvider, eventObservableProvider, geoFenceRemoteProvider);
  }

  public static SessionRepository provideAuthRepository(RepositoriesModule module,
      SessionLocal sessionLocal, SessionRemote sessionRemote, ItemRemote itemRemote,
      ItemLocal itemLocal, AppSettingsLocal appSettingsLocal, GisLocal gisLocal,
      GeoFenceLocal geoFenceLocal, ReportsLocal reportsLocal, EventObservable eventObservable,
      GeoFenceRemote geoFenceRemote) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so callers of get() never receive a null SessionRepository.
    return Preconditions.checkNotNull(module.provideAuthRepository(sessionLocal, sessionRemote, itemRemote, itemLocal, appSettingsLocal, gisLocal, geoFenceLocal, reportsLocal, eventObservable, geoFenceRemote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
