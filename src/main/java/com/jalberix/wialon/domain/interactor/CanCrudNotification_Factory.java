/*
 * Builds CanCrudNotification objects around a SettingsRepository supplied by a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanCrudNotification_Factory implements Factory<CanCrudNotification> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public CanCrudNotification_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CanCrudNotification get() {
    // The provider is consulted on every call; this factory holds only the provider, never a
    // repository.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static CanCrudNotification_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CanCrudNotification_Factory(settingsRepositoryProvider);
  }

  /**
   * Constructs directly from a given repository; get() goes through here so that both paths stay
   * in step.
   */
  public static CanCrudNotification newInstance(SettingsRepository settingsRepository) {
    return new CanCrudNotification(settingsRepository);
  }
}
