/*
 * Yields IsFontScaleEventSent interactors for Dagger. The single AppSettingsRepository provider is
 * stored in a final field, and each get() resolves it and wraps the result in a new interactor via
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFontScaleEventSent_Factory implements Factory<IsFontScaleEventSent> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public IsFontScaleEventSent_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public IsFontScaleEventSent get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  /**
   * Static entry that builds the factory from a provider; it performs no lookup of its own.
   */
  public static IsFontScaleEventSent_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new IsFontScaleEventSent_Factory(appSettingsRepositoryProvider);
  }

  public static IsFontScaleEventSent newInstance(AppSettingsRepository appSettingsRepository) {
    return new IsFontScaleEventSent(appSettingsRepository);
  }
}
