/*
 * Creates DeleteGeoFence objects from a session provider and a geofence provider, which are stored
 * at construction and resolved only when get runs. Unlike CreateGeoFence_Factory, this factory
 * takes the session repository first. The constructor, create, get and newInstance all keep that
 * order.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteGeoFence_Factory implements Factory<DeleteGeoFence> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public DeleteGeoFence_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public DeleteGeoFence get() {
    // Swapping these arguments would not compile, because the two repositories are different
    // types.
    return newInstance(sessionRepositoryProvider.get(), geoFenceRepositoryProvider.get());
  }

  public static DeleteGeoFence_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new DeleteGeoFence_Factory(sessionRepositoryProvider, geoFenceRepositoryProvider);
  }

  public static DeleteGeoFence newInstance(SessionRepository sessionRepository,
      GeoFenceRepository geoFenceRepository) {
    return new DeleteGeoFence(sessionRepository, geoFenceRepository);
  }
}
