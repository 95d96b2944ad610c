/*
 * Builds CheckRateMeDialog objects around an AppSettingsRepository obtained from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckRateMeDialog_Factory implements Factory<CheckRateMeDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public CheckRateMeDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public CheckRateMeDialog get() {
    // Reads the provider on every call instead of storing its result, so each CheckRateMeDialog
    // gets the repository the provider supplies at that time.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static CheckRateMeDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new CheckRateMeDialog_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Constructs from a repository already in hand; get() delegates here so the two paths cannot
   * drift apart.
   */
  public static CheckRateMeDialog newInstance(AppSettingsRepository appSettingsRepository) {
    return new CheckRateMeDialog(appSettingsRepository);
  }
}
