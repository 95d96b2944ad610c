/*
 * Produces SetRateLaterDate objects wired to an AppSettingsRepository. Each get call fetches the
 * repository from the held provider and delegates construction to the static newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetRateLaterDate_Factory implements Factory<SetRateLaterDate> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetRateLaterDate_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetRateLaterDate get() {
    // Every call yields a fresh SetRateLaterDate, since newInstance invokes the constructor each
    // time; only the repository may be shared between results.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetRateLaterDate_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetRateLaterDate_Factory(appSettingsRepositoryProvider);
  }

  public static SetRateLaterDate newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetRateLaterDate(appSettingsRepository);
  }
}
