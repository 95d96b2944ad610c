/*
 * Produces SetNavigationMenuItems objects for Dagger from a Provider of SessionRepository. Because
 * get calls the provider and then newInstance, each call gives a new SetNavigationMenuItems.
 */
package com.jalberix.wialon.domain.interactor.menu;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetNavigationMenuItems_Factory implements Factory<SetNavigationMenuItems> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SetNavigationMenuItems_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SetNavigationMenuItems get() {
    // If the provider's get throws, no SetNavigationMenuItems is built and the exception reaches
    // the caller unchanged.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static SetNavigationMenuItems_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SetNavigationMenuItems_Factory(sessionRepositoryProvider);
  }

  /**
   * Takes no provider, so a repository can be passed in directly.
   */
  public static SetNavigationMenuItems newInstance(SessionRepository sessionRepository) {
    return new SetNavigationMenuItems(sessionRepository);
  }
}
