/*
 * Produces LoadGeoFenceDetails objects, which take a GeoFenceRepository and a SessionRepository in
 * that order. Providers for both are captured at construction. get resolves them left to right and
 * forwards them to newInstance, which invokes the constructor. create offers a static route to the
 * same factory and still leaves resolution until get.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadGeoFenceDetails_Factory implements Factory<LoadGeoFenceDetails> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadGeoFenceDetails_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadGeoFenceDetails get() {
    // Nothing is cached here, so two calls give two distinct LoadGeoFenceDetails objects.
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static LoadGeoFenceDetails_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadGeoFenceDetails_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static LoadGeoFenceDetails newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new LoadGeoFenceDetails(geoFenceRepository, sessionRepository);
  }
}
