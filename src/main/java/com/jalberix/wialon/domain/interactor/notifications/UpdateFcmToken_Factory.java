/*
 * Supplies UpdateFcmToken objects for injection. Unlike most of its neighbours, it depends on
 * AppSettingsRepository, whose provider is resolved on each get call and passed to the constructor
 * through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFcmToken_Factory implements Factory<UpdateFcmToken> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public UpdateFcmToken_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public UpdateFcmToken get() {
    // Resolves the app-settings provider and constructs a new UpdateFcmToken on every call.
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static UpdateFcmToken_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new UpdateFcmToken_Factory(appSettingsRepositoryProvider);
  }

  /**
   * Lets callers that already hold an AppSettingsRepository build an instance without a provider.
   */
  public static UpdateFcmToken newInstance(AppSettingsRepository appSettingsRepository) {
    return new UpdateFcmToken(appSettingsRepository);
  }
}
