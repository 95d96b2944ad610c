/*
 * Builds CreateLocatorUrl objects around a SessionRepository obtained from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateLocatorUrl_Factory implements Factory<CreateLocatorUrl> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public CreateLocatorUrl_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public CreateLocatorUrl get() {
    // Each call asks the provider afresh; this class stores only the provider, so any reuse of the
    // repository is decided by the provider.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static CreateLocatorUrl_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new CreateLocatorUrl_Factory(sessionRepositoryProvider);
  }

  /**
   * Shared by get() and by callers that already hold a repository.
   */
  public static CreateLocatorUrl newInstance(SessionRepository sessionRepository) {
    return new CreateLocatorUrl(sessionRepository);
  }
}
