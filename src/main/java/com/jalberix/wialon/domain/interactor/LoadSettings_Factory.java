/*
 * Supplies LoadSettings interactors that wrap a SessionRepository. The provider is read lazily,
 * once per get(), and the repository it returns goes straight to the constructor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadSettings_Factory implements Factory<LoadSettings> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public LoadSettings_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public LoadSettings get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Same effect as calling the constructor with the same provider.
   */
  public static LoadSettings_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new LoadSettings_Factory(sessionRepositoryProvider);
  }

  public static LoadSettings newInstance(SessionRepository sessionRepository) {
    return new LoadSettings(sessionRepository);
  }
}
