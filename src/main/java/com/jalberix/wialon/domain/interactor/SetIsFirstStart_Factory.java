/*
 * Supplies SetIsFirstStart interactors around an AppSettingsRepository. get() resolves the stored
 * provider and calls newInstance, which constructs a fresh interactor from that repository.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsFirstStart_Factory implements Factory<SetIsFirstStart> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  /**
   * Stores the provider only; no repository is obtained until get() is called.
   */
  public SetIsFirstStart_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetIsFirstStart get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetIsFirstStart_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetIsFirstStart_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Lets code that already holds the repository build the interactor without the factory or its
   * provider.
   */
  public static SetIsFirstStart newInstance(AppSettingsRepository appSettingsRepository) {
    return new SetIsFirstStart(appSettingsRepository);
  }
}
