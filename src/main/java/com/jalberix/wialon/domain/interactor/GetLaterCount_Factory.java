/*
 * Builds GetLaterCount objects from an AppSettingsRepository and a SessionRepository, each drawn
 * from its own Provider. get() resolves both at call time and passes them to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLaterCount_Factory implements Factory<GetLaterCount> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetLaterCount_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetLaterCount get() {
    // App settings is resolved before session on each call, and neither result is kept here, so
    // any sharing between objects comes from the providers.
    return newInstance(appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetLaterCount_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetLaterCount_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Used by get() and by callers holding both repositories; the parameter types differ, so a
   * swapped order fails to compile.
   */
  public static GetLaterCount newInstance(AppSettingsRepository appSettingsRepository,
      SessionRepository sessionRepository) {
    return new GetLaterCount(appSettingsRepository, sessionRepository);
  }
}
