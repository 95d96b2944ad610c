/*
 * Creates SetMonitoringTab objects for Dagger by resolving a stored Provider of SessionRepository
 * on each get call and passing the result to newInstance.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetMonitoringTab_Factory implements Factory<SetMonitoringTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetMonitoringTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetMonitoringTab get() {
    // Every call constructs a new SetMonitoringTab, and a failure in the provider stops
    // construction.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetMonitoringTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetMonitoringTab_Factory(sessionRepositoryProvider);
  }

  public static SetMonitoringTab newInstance(SessionRepository sessionRepository) {
    return new SetMonitoringTab(sessionRepository);
  }
}
