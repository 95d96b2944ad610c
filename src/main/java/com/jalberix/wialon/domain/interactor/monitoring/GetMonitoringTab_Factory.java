/*
 * Creates GetMonitoringTab objects for Dagger from a stored Provider of SessionRepository,
 * resolved only when get runs and then passed to newInstance.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringTab_Factory implements Factory<GetMonitoringTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetMonitoringTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetMonitoringTab get() {
    // A fresh GetMonitoringTab per call, and any exception from the provider propagates to the
    // caller.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetMonitoringTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetMonitoringTab_Factory(sessionRepositoryProvider);
  }

  public static GetMonitoringTab newInstance(SessionRepository sessionRepository) {
    return new GetMonitoringTab(sessionRepository);
  }
}
