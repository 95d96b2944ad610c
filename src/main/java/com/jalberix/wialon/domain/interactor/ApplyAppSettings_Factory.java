/*
 * Builds ApplyAppSettings objects around a SettingsRepository taken from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplyAppSettings_Factory implements Factory<ApplyAppSettings> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ApplyAppSettings_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ApplyAppSettings get() {
    // The settings repository is looked up on each call and not cached, so each object receives
    // the provider's current answer.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static ApplyAppSettings_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ApplyAppSettings_Factory(settingsRepositoryProvider);
  }

  /**
   * Shared by get() and by callers that already hold a repository, so both build the same way.
   */
  public static ApplyAppSettings newInstance(SettingsRepository settingsRepository) {
    return new ApplyAppSettings(settingsRepository);
  }
}
