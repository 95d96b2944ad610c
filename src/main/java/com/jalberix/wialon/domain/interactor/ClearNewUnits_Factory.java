/*
 * Builds ClearNewUnits objects around a SessionRepository obtained from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClearNewUnits_Factory implements Factory<ClearNewUnits> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ClearNewUnits_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public ClearNewUnits get() {
    // The session repository is requested on every call rather than held, so each object gets
    // whatever the provider returns then.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static ClearNewUnits_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ClearNewUnits_Factory(sessionRepositoryProvider);
  }

  /**
   * Direct construction path that get() also uses.
   */
  public static ClearNewUnits newInstance(SessionRepository sessionRepository) {
    return new ClearNewUnits(sessionRepository);
  }
}
