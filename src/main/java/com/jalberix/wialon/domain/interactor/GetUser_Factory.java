/*
 * Creates GetUser interactors for Dagger from a SessionRepository provider. The provider is
 * resolved on each get(), and a new interactor is built through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUser_Factory implements Factory<GetUser> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetUser_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetUser get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetUser_Factory create(Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUser_Factory(sessionRepositoryProvider);
  }

  /**
   * Direct construction path that takes a repository the caller already has instead of a provider.
   */
  public static GetUser newInstance(SessionRepository sessionRepository) {
    return new GetUser(sessionRepository);
  }
}
