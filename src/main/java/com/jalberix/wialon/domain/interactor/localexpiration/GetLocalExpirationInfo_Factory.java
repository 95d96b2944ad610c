/*
 * Supplies GetLocalExpirationInfo objects that depend on a SessionRepository. get resolves the
 * repository from the held provider and builds the object through newInstance. create wraps a
 * provider without resolving it, so the repository is not requested before the first get.
 */
package com.jalberix.wialon.domain.interactor.localexpiration;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalExpirationInfo_Factory implements Factory<GetLocalExpirationInfo> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetLocalExpirationInfo_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetLocalExpirationInfo get() {
    // Each call builds a new GetLocalExpirationInfo.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetLocalExpirationInfo_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetLocalExpirationInfo_Factory(sessionRepositoryProvider);
  }

  public static GetLocalExpirationInfo newInstance(SessionRepository sessionRepository) {
    return new GetLocalExpirationInfo(sessionRepository);
  }
}
