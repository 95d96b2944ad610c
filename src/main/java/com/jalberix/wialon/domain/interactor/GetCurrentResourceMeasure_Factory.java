/*
 * Builds GetCurrentResourceMeasure objects around a SessionRepository obtained from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentResourceMeasure_Factory implements Factory<GetCurrentResourceMeasure> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetCurrentResourceMeasure_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetCurrentResourceMeasure get() {
    // The provider is asked again on every call rather than once at construction, so each new
    // object receives the repository the provider yields at that moment.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static GetCurrentResourceMeasure_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetCurrentResourceMeasure_Factory(sessionRepositoryProvider);
  }

  /**
   * Constructs from a given repository; get() delegates here so both paths build alike.
   */
  public static GetCurrentResourceMeasure newInstance(SessionRepository sessionRepository) {
    return new GetCurrentResourceMeasure(sessionRepository);
  }
}
