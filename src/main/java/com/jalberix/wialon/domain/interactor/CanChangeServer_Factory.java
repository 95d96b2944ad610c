/*
 * Builds CanChangeServer objects around a SettingsRepository supplied by a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanChangeServer_Factory implements Factory<CanChangeServer> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public CanChangeServer_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CanChangeServer get() {
    // Each call asks the provider again instead of reusing an earlier result, so any sharing of
    // the repository depends on the provider.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static CanChangeServer_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CanChangeServer_Factory(settingsRepositoryProvider);
  }

  /**
   * Single place that invokes the constructor, used by get() and by direct callers alike.
   */
  public static CanChangeServer newInstance(SettingsRepository settingsRepository) {
    return new CanChangeServer(settingsRepository);
  }
}
