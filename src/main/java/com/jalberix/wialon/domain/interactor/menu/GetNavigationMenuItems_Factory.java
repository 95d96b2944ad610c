/*
 * Produces GetNavigationMenuItems objects for Dagger by pairing a stored Provider of
 * SessionRepository with a static construction helper: get resolves the repository, then
 * newInstance wraps it.
 */
package com.jalberix.wialon.domain.interactor.menu;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNavigationMenuItems_Factory implements Factory<GetNavigationMenuItems> {
  /**
   * Kept as a provider so the repository is obtained on each get call, not once at construction.
   */
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetNavigationMenuItems_Factory(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetNavigationMenuItems get() {
    return newInstance(sessionRepositoryProvider.get());
  }

  /**
   * Same effect as calling the constructor, exposed as a static entry point for wiring code.
   */
  public static GetNavigationMenuItems_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetNavigationMenuItems_Factory(sessionRepositoryProvider);
  }

  public static GetNavigationMenuItems newInstance(SessionRepository sessionRepository) {
    return new GetNavigationMenuItems(sessionRepository);
  }
}
