/*
 * Supplies GetAccountBaseUrl objects for injection. It is the only factory here that depends on
 * SettingsRepository, whose provider is resolved on each get call and passed to the constructor
 * through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountBaseUrl_Factory implements Factory<GetAccountBaseUrl> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public GetAccountBaseUrl_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public GetAccountBaseUrl get() {
    // Resolves the settings provider and constructs a new GetAccountBaseUrl on every call.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static GetAccountBaseUrl_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new GetAccountBaseUrl_Factory(settingsRepositoryProvider);
  }

  /**
   * Lets callers that already hold a SettingsRepository build an instance without a provider.
   */
  public static GetAccountBaseUrl newInstance(SettingsRepository settingsRepository) {
    return new GetAccountBaseUrl(settingsRepository);
  }
}
