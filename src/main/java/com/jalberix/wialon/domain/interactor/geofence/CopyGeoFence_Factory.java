/*
 * Produces CopyGeoFence objects from a GeoFenceRepository provider: get resolves the repository
 * and hands it to newInstance, which calls the constructor. create only stores a provider, so no
 * repository is touched until get is called.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyGeoFence_Factory implements Factory<CopyGeoFence> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public CopyGeoFence_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
  }

  @Override
  public CopyGeoFence get() {
    // Each call builds a separate CopyGeoFence.
    return newInstance(geoFenceRepositoryProvider.get());
  }

  public static CopyGeoFence_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
    return new CopyGeoFence_Factory(geoFenceRepositoryProvider);
  }

  public static CopyGeoFence newInstance(GeoFenceRepository geoFenceRepository) {
    return new CopyGeoFence(geoFenceRepository);
  }
}
