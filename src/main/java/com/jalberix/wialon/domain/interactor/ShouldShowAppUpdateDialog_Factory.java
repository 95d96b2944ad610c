/*
 * Hands out ShouldShowAppUpdateDialog objects whose only dependency is an AppSettingsRepository.
 * get pulls that repository from the provider and newInstance performs the construction, so both
 * paths end in the same constructor call.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShouldShowAppUpdateDialog_Factory implements Factory<ShouldShowAppUpdateDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public ShouldShowAppUpdateDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    // The provider is stored untouched, and no repository is requested until get is invoked.
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public ShouldShowAppUpdateDialog get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static ShouldShowAppUpdateDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new ShouldShowAppUpdateDialog_Factory(appSettingsRepositoryProvider);
  }

  public static ShouldShowAppUpdateDialog newInstance(
      AppSettingsRepository appSettingsRepository) {
    return new ShouldShowAppUpdateDialog(appSettingsRepository);
  }
}
