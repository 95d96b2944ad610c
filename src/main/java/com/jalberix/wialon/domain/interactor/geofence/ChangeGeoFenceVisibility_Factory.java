/*
 * Supplies ChangeGeoFenceVisibility instances by resolving a SessionRepository from the held
 * provider whenever get runs and passing it to the constructor through newInstance. The static
 * methods give two entry points: create keeps the provider for later resolution, and newInstance
 * builds at once.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeGeoFenceVisibility_Factory implements Factory<ChangeGeoFenceVisibility> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ChangeGeoFenceVisibility_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ChangeGeoFenceVisibility get() {
    // The repository is resolved here rather than in the constructor, so it is not requested until
    // an instance is needed.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ChangeGeoFenceVisibility_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ChangeGeoFenceVisibility_Factory(sessionRepositoryProvider);
  }

  public static ChangeGeoFenceVisibility newInstance(
      SessionRepository sessionRepository) {
    return new ChangeGeoFenceVisibility(sessionRepository);
  }
}
