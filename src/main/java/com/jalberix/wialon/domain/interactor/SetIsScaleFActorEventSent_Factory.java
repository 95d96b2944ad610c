/*
 * Supplies SetIsScaleFActorEventSent instances to Dagger. On each get it pulls an
 * AppSettingsRepository from the stored provider and hands it to newInstance, which only calls the
 * constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsScaleFActorEventSent_Factory implements Factory<SetIsScaleFActorEventSent> {
  /**
   * Consulted lazily at get time, not at construction, so the factory can be built before any
   * repository is requested.
   */
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public SetIsScaleFActorEventSent_Factory(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public SetIsScaleFActorEventSent get() {
    return newInstance(appSettingsRepositoryProvider.get());
  }

  public static SetIsScaleFActorEventSent_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new SetIsScaleFActorEventSent_Factory(appSettingsRepositoryProvider);
  }

  public static SetIsScaleFActorEventSent newInstance(
      AppSettingsRepository appSettingsRepository) {
    return new SetIsScaleFActorEventSent(appSettingsRepository);
  }
}
