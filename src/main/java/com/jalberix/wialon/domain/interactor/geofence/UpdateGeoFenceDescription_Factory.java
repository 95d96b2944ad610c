/*
 * Builds UpdateGeoFenceDescription objects from two GeoFenceRepository arguments, each taken from
 * its own provider. Because both parameters share a type, only their position tells them apart:
 * the first provider feeds the first constructor argument and the second feeds the second. get
 * resolves both and hands them to newInstance, and create and the constructor keep the same order.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateGeoFenceDescription_Factory implements Factory<UpdateGeoFenceDescription> {
  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<GeoFenceRepository> otherGeoFenceRepositoryProvider;

  public UpdateGeoFenceDescription_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<GeoFenceRepository> otherGeoFenceRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.otherGeoFenceRepositoryProvider = otherGeoFenceRepositoryProvider;
  }

  @Override
  public UpdateGeoFenceDescription get() {
    // Swapping these two arguments would still compile, so their order has to be kept by hand.
    return newInstance(geoFenceRepositoryProvider.get(), otherGeoFenceRepositoryProvider.get());
  }

  public static UpdateGeoFenceDescription_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<GeoFenceRepository> otherGeoFenceRepositoryProvider) {
    return new UpdateGeoFenceDescription_Factory(geoFenceRepositoryProvider, otherGeoFenceRepositoryProvider);
  }

  public static UpdateGeoFenceDescription newInstance(GeoFenceRepository geoFenceRepository,
      GeoFenceRepository otherGeoFenceRepository) {
    return new UpdateGeoFenceDescription(geoFenceRepository, otherGeoFenceRepository);
  }
}
