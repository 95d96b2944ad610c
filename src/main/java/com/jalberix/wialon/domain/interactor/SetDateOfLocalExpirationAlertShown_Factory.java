/*
 * Creates SetDateOfLocalExpirationAlertShown interactors backed by a SessionRepository. The
 * provider is captured at construction and resolved only when get() runs; newInstance then builds
 * a new interactor from the repository it returned.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDateOfLocalExpirationAlertShown_Factory implements Factory<SetDateOfLocalExpirationAlertShown> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetDateOfLocalExpirationAlertShown_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Each call resolves the provider again, so the repository passed in can differ between calls if
   * the provider returns different instances.
   */
  @Override
  public SetDateOfLocalExpirationAlertShown get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetDateOfLocalExpirationAlertShown_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetDateOfLocalExpirationAlertShown_Factory(sessionRepositoryProvider);
  }

  public static SetDateOfLocalExpirationAlertShown newInstance(
      SessionRepository sessionRepository) {
    return new SetDateOfLocalExpirationAlertShown(sessionRepository);
  }
}
