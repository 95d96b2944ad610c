/*
 * Builds GetWialonLocalExpiredDate objects from a SessionRepository, in the same shape as the
 * other factories here. The provider given at construction is resolved only in get, and the result
 * is passed to newInstance, which calls the constructor. create is a static alternative to the
 * public constructor.
 */
package com.jalberix.wialon.domain.interactor.localexpiration;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWialonLocalExpiredDate_Factory implements Factory<GetWialonLocalExpiredDate> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetWialonLocalExpiredDate_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetWialonLocalExpiredDate get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetWialonLocalExpiredDate_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetWialonLocalExpiredDate_Factory(sessionRepositoryProvider);
  }

  public static GetWialonLocalExpiredDate newInstance(SessionRepository sessionRepository) {
    return new GetWialonLocalExpiredDate(sessionRepository);
  }
}
