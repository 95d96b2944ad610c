/*
 * Builds CreateGeoFence objects that need both a GeoFenceRepository and a SessionRepository. The
 * two providers are kept from construction and resolved together in get, which forwards the
 * results to newInstance in constructor order. create is the static way to obtain the factory, and
 * newInstance skips the providers when both repositories are already at hand.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGeoFence_Factory implements Factory<CreateGeoFence> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CreateGeoFence_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CreateGeoFence get() {
    // The geofence repository is resolved before the session repository, matching the argument
    // order of the CreateGeoFence constructor.
    return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static CreateGeoFence_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CreateGeoFence_Factory(geoFenceRepositoryProvider, sessionRepositoryProvider);
  }

  public static CreateGeoFence newInstance(GeoFenceRepository geoFenceRepository,
      SessionRepository sessionRepository) {
    return new CreateGeoFence(geoFenceRepository, sessionRepository);
  }
}
