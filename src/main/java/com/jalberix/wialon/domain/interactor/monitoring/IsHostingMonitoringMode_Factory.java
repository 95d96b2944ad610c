/*
 * Creates IsHostingMonitoringMode objects for Dagger. The factory holds a Provider of
 * SessionRepository, and get resolves it and calls newInstance, which constructs an
 * IsHostingMonitoringMode around that repository.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsHostingMonitoringMode_Factory implements Factory<IsHostingMonitoringMode> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public IsHostingMonitoringMode_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public IsHostingMonitoringMode get() {
    // Each call returns a new IsHostingMonitoringMode rather than a cached one.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static IsHostingMonitoringMode_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new IsHostingMonitoringMode_Factory(sessionRepositoryProvider);
  }

  public static IsHostingMonitoringMode newInstance(SessionRepository sessionRepository) {
    return new IsHostingMonitoringMode(sessionRepository);
  }
}
