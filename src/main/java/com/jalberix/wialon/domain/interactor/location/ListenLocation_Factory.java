/*
 * Supplies ListenLocation objects for Dagger, holding only a Provider of LocationRepository and
 * putting off any repository lookup until get is called.
 */
package com.jalberix.wialon.domain.interactor.location;

import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenLocation_Factory implements Factory<ListenLocation> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public ListenLocation_Factory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public ListenLocation get() {
    // Each call builds a separate ListenLocation from whatever repository the provider returns at
    // that moment.
    return newInstance(locationRepositoryProvider.get());
  }

  public static ListenLocation_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new ListenLocation_Factory(locationRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository and need no provider.
   */
  public static ListenLocation newInstance(LocationRepository locationRepository) {
    return new ListenLocation(locationRepository);
  }
}
