/*
 * Builds CanCrudGeoFences objects on demand by pulling a SettingsRepository from the stored
 * provider each time get is called. create wraps a provider in this factory, while newInstance
 * constructs the object directly from a repository that is already resolved.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanCrudGeoFences_Factory implements Factory<CanCrudGeoFences> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public CanCrudGeoFences_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CanCrudGeoFences get() {
    // The provider is queried on every call, so each get yields a new CanCrudGeoFences.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static CanCrudGeoFences_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CanCrudGeoFences_Factory(settingsRepositoryProvider);
  }

  public static CanCrudGeoFences newInstance(SettingsRepository settingsRepository) {
    return new CanCrudGeoFences(settingsRepository);
  }
}
