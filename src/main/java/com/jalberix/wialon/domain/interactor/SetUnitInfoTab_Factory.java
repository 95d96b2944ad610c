/*
 * Creates SetUnitInfoTab instances backed by a SessionRepository, which is obtained from the
 * stored provider whenever get runs and passed to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetUnitInfoTab_Factory implements Factory<SetUnitInfoTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetUnitInfoTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetUnitInfoTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetUnitInfoTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    // Static alternative to the constructor; it returns a new factory around the given provider
    // without calling that provider.
    return new SetUnitInfoTab_Factory(sessionRepositoryProvider);
  }

  public static SetUnitInfoTab newInstance(SessionRepository sessionRepository) {
    return new SetUnitInfoTab(sessionRepository);
  }
}
