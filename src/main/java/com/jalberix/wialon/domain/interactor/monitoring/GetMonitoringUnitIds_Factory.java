/*
 * Creates GetMonitoringUnitIds objects for Dagger. A Provider of SessionRepository is stored at
 * construction and queried on each get call, and the repository goes through newInstance into the
 * GetMonitoringUnitIds constructor.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMonitoringUnitIds_Factory implements Factory<GetMonitoringUnitIds> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetMonitoringUnitIds_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetMonitoringUnitIds get() {
    // Repository lookup is put off to this point, so creating the factory itself never touches the
    // repository.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetMonitoringUnitIds_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetMonitoringUnitIds_Factory(sessionRepositoryProvider);
  }

  public static GetMonitoringUnitIds newInstance(SessionRepository sessionRepository) {
    return new GetMonitoringUnitIds(sessionRepository);
  }
}
