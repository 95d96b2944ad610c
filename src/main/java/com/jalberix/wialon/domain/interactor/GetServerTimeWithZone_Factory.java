/*
 * Produces GetServerTimeWithZone interactors for Dagger. The constructor keeps a SessionRepository
 * provider, get() resolves it on each call and delegates to newInstance, and newInstance wraps the
 * repository in a new interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetServerTimeWithZone_Factory implements Factory<GetServerTimeWithZone> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetServerTimeWithZone_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetServerTimeWithZone get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetServerTimeWithZone_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetServerTimeWithZone_Factory(sessionRepositoryProvider);
  }

  /**
   * Lets a caller that already has a SessionRepository build the interactor without going through
   * a provider.
   */
  public static GetServerTimeWithZone newInstance(SessionRepository sessionRepository) {
    return new GetServerTimeWithZone(sessionRepository);
  }
}
