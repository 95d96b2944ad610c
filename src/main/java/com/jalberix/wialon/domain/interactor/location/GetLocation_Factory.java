/*
 * Supplies GetLocation objects through Dagger's Factory interface. A stored Provider of
 * LocationRepository is queried on each get call, and its result is passed to newInstance, which
 * calls the GetLocation constructor.
 */
package com.jalberix.wialon.domain.interactor.location;

import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocation_Factory implements Factory<GetLocation> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public GetLocation_Factory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public GetLocation get() {
    // Each call yields a new GetLocation, and the repository lookup happens here rather than in
    // the constructor.
    return newInstance(locationRepositoryProvider.get());
  }

  public static GetLocation_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new GetLocation_Factory(locationRepositoryProvider);
  }

  public static GetLocation newInstance(LocationRepository locationRepository) {
    return new GetLocation(locationRepository);
  }
}
