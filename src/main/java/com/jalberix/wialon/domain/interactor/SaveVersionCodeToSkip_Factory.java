/*
 * Supplies SaveVersionCodeToSkip interactors backed by an AppSettingsRepository. The factory
 * stores only the provider, and each get() resolves it and returns a newly built interactor, so
 * separate calls never share an instance created here.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveVersionCodeToSkip_Factory implements Factory<SaveVersionCodeToSkip> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SaveVersionCodeToSkip_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SaveVersionCodeToSkip get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  /**
   * Static builder matching the constructor; it does not touch the provider.
   */
  public static SaveVersionCodeToSkip_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SaveVersionCodeToSkip_Factory(appSettingsRepositoryProvider);
  }

  public static SaveVersionCodeToSkip newInstance(AppSettingsRepository appSettingsRepository) {
    return new SaveVersionCodeToSkip(appSettingsRepository);
  }
}
