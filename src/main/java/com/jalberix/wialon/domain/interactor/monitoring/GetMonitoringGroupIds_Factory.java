/*
 * Creates GetMonitoringGroupIds objects for Dagger. It keeps a Provider of SessionRepository and,
 * on each get call, resolves it and hands the repository to newInstance.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringGroupIds_Factory implements Factory<GetMonitoringGroupIds> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetMonitoringGroupIds_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetMonitoringGroupIds get() {
    // No instance is reused between calls, so each one gives a new GetMonitoringGroupIds built
    // from the repository returned right now.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetMonitoringGroupIds_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetMonitoringGroupIds_Factory(sessionRepositoryProvider);
  }

  public static GetMonitoringGroupIds newInstance(SessionRepository sessionRepository) {
    return new GetMonitoringGroupIds(sessionRepository);
  }
}
