/*
 * Constructs SetNeverShowRateDialog for injection. get resolves the AppSettingsRepository provider
 * and forwards the result to newInstance, while create is the static entry point that wraps a
 * provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetNeverShowRateDialog_Factory implements Factory<SetNeverShowRateDialog> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetNeverShowRateDialog_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetNeverShowRateDialog get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetNeverShowRateDialog_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetNeverShowRateDialog_Factory(appSettingsRepositoryProvider);
  }

  public static SetNeverShowRateDialog newInstance(
      AppSettingsRepository appSettingsRepository) {
    // Passes the repository straight through with no null check, so a null argument reaches the
    // constructor unchanged.
    return new SetNeverShowRateDialog(appSettingsRepository);
  }
}
