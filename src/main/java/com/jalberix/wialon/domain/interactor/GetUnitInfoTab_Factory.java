/*
 * Factory for GetUnitInfoTab that waits until get() runs to obtain its SessionRepository. Nothing
 * is resolved at construction, so a provider failure shows up only when an instance is requested.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitInfoTab_Factory implements Factory<GetUnitInfoTab> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetUnitInfoTab_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Returns a newly constructed interactor on each call; whether the repository is shared between
   * calls depends on the provider.
   */
  @Override
  public GetUnitInfoTab get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetUnitInfoTab_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetUnitInfoTab_Factory(sessionRepositoryProvider);
  }

  public static GetUnitInfoTab newInstance(SessionRepository sessionRepository) {
    return new GetUnitInfoTab(sessionRepository);
  }
}
