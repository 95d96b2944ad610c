/*
 * Supplies CheckSession instances built on a SessionRepository. get resolves the stored provider
 * and delegates to newInstance, which is the only constructor call in this factory.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckSession_Factory implements Factory<CheckSession> {
  /**
   * Requested only inside get, so constructing the factory does not touch the repository.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CheckSession_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CheckSession get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static CheckSession_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CheckSession_Factory(sessionRepositoryProvider);
  }

  public static CheckSession newInstance(SessionRepository sessionRepository) {
    return new CheckSession(sessionRepository);
  }
}
