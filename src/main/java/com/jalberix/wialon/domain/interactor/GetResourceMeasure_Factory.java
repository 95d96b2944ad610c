/*
 * Creates GetResourceMeasure interactors around a SessionRepository obtained from a stored
 * provider. get() asks the provider for a repository each time and hands it to newInstance, which
 * calls the constructor, so this factory never reuses an instance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetResourceMeasure_Factory implements Factory<GetResourceMeasure> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetResourceMeasure_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetResourceMeasure get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static GetResourceMeasure_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetResourceMeasure_Factory(sessionRepositoryProvider);
  }

  public static GetResourceMeasure newInstance(SessionRepository sessionRepository) {
    return new GetResourceMeasure(sessionRepository);
  }
}
