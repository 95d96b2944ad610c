/*
 * Yields a GeoFenceRepository by resolving a SessionLocal, an EventObservable, a GeoFenceRemote
 * and a GeoFenceLocal in get() and handing them to RepositoriesModule.provideGeoFenceRepository.
 * The constructor and create() only keep the references, leaving every lookup to get(). Because
 * nothing is cached here, each get() resolves all four providers again and invokes the module
 * again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideGeoFenceRepositoryFactory implements Factory<GeoFenceRepository> {
  private final RepositoriesModule module;

  /**
   * Field order sets the order of the provider get() calls in get(): session, eventObservable,
   * geoFenceRemote, then geoFenceLocal.
   */
  private final Provider<SessionLocal> sessionProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  private final Provider<GeoFenceLocal> geoFenceLocalProvider;

  /**
   * Providers are stored as given with no null check, so a null one fails only when get()
   * dereferences it.
   */
  public RepositoriesModule_ProvideGeoFenceRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.geoFenceLocalProvider = geoFenceLocalProvider;
  }

  @Override
  public GeoFenceRepository get() {
    // An exception from any provider stops the later providers from being asked and prevents the
    // module call.
    return provideGeoFenceRepository(module, sessionProvider.get(), eventObservableProvider.get(), geoFenceRemoteProvider.get(), geoFenceLocalProvider.get());
  }

  public static RepositoriesModule_ProvideGeoFenceRepositoryFactory create(
      RepositoriesModule module, Provider<SessionLocal> sessionProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<GeoFenceLocal> geoFenceLocalProvider) {
    return new RepositoriesModule_ProvideGeoFenceRepositoryFactory(module, sessionProvider, eventObservableProvider, geoFenceRemoteProvider, geoFenceLocalProvider);
  }

  public static GeoFenceRepository provideGeoFenceRepository(RepositoriesModule module,
      SessionLocal sessionLocal, EventObservable eventObservable, GeoFenceRemote geoFenceRemote,
      GeoFenceLocal geoFenceLocal) {
    // A null result from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideGeoFenceRepository(sessionLocal, eventObservable, geoFenceRemote, geoFenceLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
