/*
 * Creates UpdateGeoFence objects from a single GeoFenceRepository provider. The provider is stored
 * at construction and queried only inside get, which passes the repository to newInstance. create
 * wraps a provider and newInstance builds directly, giving two static entry points.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateGeoFence_Factory implements Factory<UpdateGeoFence> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public UpdateGeoFence_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public UpdateGeoFence get() {
    return newInstance(geoFenceRepositoryProvider.get());
  }

  public static UpdateGeoFence_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new UpdateGeoFence_Factory(geoFenceRepositoryProvider);
  }

  public static UpdateGeoFence newInstance(GeoFenceRepository geoFenceRepository) {
    return new UpdateGeoFence(geoFenceRepository);
  }
}
