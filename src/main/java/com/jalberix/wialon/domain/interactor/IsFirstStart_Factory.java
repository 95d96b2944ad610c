/*
 * Supplies IsFirstStart interactors backed by an AppSettingsRepository. The provider is kept from
 * construction, and every get() resolves it and constructs a new IsFirstStart; no instance is
 * cached.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFirstStart_Factory implements Factory<IsFirstStart> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public IsFirstStart_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  /**
   * Because the provider is resolved inside get() and not in the constructor, the provider decides
   * on each call which repository instance is used.
   */
  @Override
  public IsFirstStart get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static IsFirstStart_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new IsFirstStart_Factory(appSettingsRepositoryProvider);
  }

  public static IsFirstStart newInstance(AppSettingsRepository appSettingsRepository) {
    return new IsFirstStart(appSettingsRepository);
  }
}
