/*
 * Produces NotificationsTabEnabled interactors backed by a SessionRepository. The constructor
 * keeps the provider, and each get() resolves it and builds a fresh interactor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsTabEnabled_Factory implements Factory<NotificationsTabEnabled> {
  /**
   * Set once in the constructor and never replaced.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public NotificationsTabEnabled_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * A provider error passes straight out of this call, since nothing here catches it.
   */
  @Override
  public NotificationsTabEnabled get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static NotificationsTabEnabled_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new NotificationsTabEnabled_Factory(sessionRepositoryProvider);
  }

  public static NotificationsTabEnabled newInstance(SessionRepository sessionRepository) {
    return new NotificationsTabEnabled(sessionRepository);
  }
}
